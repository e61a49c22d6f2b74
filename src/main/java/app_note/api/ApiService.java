package app_note.api;

/**
 * 笔记接口: Retrofit0 只用它作类型界限和 create(), 没有调用的接口方法
 */
public interface ApiService {
}
