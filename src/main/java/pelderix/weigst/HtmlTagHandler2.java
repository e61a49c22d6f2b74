/*
 * Only declares a callback that gets the opening flag, tag name, output text and SAX attributes of
 * each tag.
 */
package pelderix.weigst;

import android.text.Editable;

import org.xml.sax.Attributes;

/**
 * Html自定义标签处理, 处理时可读取标签属性
 */
public class HtmlTagHandler2 {
    public interface TagHandler {
        void handleTag(boolean opening, String tag, Editable output, Attributes attrs);
    }
}
