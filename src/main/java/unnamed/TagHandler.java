package unnamed;

import android.text.Editable;

import org.xml.sax.Attributes;
import org.xml.sax.XMLReader;

/**
 * 外部，自定义解析
 *
 */
public interface TagHandler {
    /**
     * 外部自定义解析
     * @param opening
     * @param tagName
     * @param output
     * @param xmlReader
     */
    public void handleTag(boolean opening, String tagName,
            Editable output, XMLReader xmlReader, Attributes attributes);
}
