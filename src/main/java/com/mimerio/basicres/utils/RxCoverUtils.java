/*
 * Loads a video's frame as a thumbnail off the main thread and shows it in an ImageView.
 * callRxjavaGetCover builds an RxJava Observable whose subscribe step runs MediaMetadataRetriever
 * on an io thread. It then switches to the main thread to set the bitmap or to log the error. One
 * shared instance comes from getInstance, and the class holds no other state.
 */
package com.mimerio.basicres.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.widget.ImageView;

import com.blankj.utilcode.util.LogUtils;

import java.util.HashMap;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * 视频封面: 子线程取视频第一帧, 主线程显示
 */
public class RxCoverUtils {
    private static RxCoverUtils instance;

    public static RxCoverUtils getInstance() {
        if (instance == null) {
            instance = new RxCoverUtils();
        }
        return instance;
    }

    public void callRxjavaGetCover(final Activity act, final ImageView imageView, final String url) {
        Observable.create(new ObservableOnSubscribe<Bitmap>() {
            @Override
            public void subscribe(ObservableEmitter<Bitmap> emitter) {
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                try {
                    // Addresses starting with "http" go through the overload that takes a header
                    // map (empty here), so the retriever reads them as network sources; anything
                    // else is treated as a local path.
                    if (url.startsWith("http")) {
                        retriever.setDataSource(url, new HashMap<String, String>());
                    } else {
                        retriever.setDataSource(url);
                    }
                    // With no time argument the retriever picks a representative frame; the result
                    // can be null when no frame can be decoded.
                    Bitmap bitmap = retriever.getFrameAtTime();
                    // A null frame emits nothing, so only onComplete follows and the ImageView
                    // keeps its current image.
                    if (bitmap != null) {
                        emitter.onNext(bitmap);
                    }
                    emitter.onComplete();
                } catch (Exception e) {
                    // tryOnError delivers the error unless the subscriber has already been
                    // disposed, in which case the error is dropped rather than sent to the global
                    // handler.
                    emitter.tryOnError(e);
                } finally {
                    // Release runs on every path; its own failure is swallowed so it cannot
                    // replace the result already emitted.
                    try {
                        retriever.release();
                    } catch (Exception ignored) {
                    }
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Bitmap>() {
                    @Override
                    public void accept(Bitmap bitmap) {
                        // Skips the update when the activity is finishing, because the frame can
                        // arrive after the user has left the screen.
                        if (!act.isFinishing()) {
                            imageView.setImageBitmap(bitmap);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        LogUtils.i("RxCoverUtils cover error = " + throwable.toString());
                    }
                });
    }
}
