/*
 * Tag handler used while HTML is converted to spans for a PwMultipartTextView. An attachs tag
 * becomes an image-group span plus a click span; a topic tag becomes a clickable topic span. Topic
 * handling is split across the open and close tags: the open tag stores the type, id and start
 * offset in the view, and the close tag reads them back to span the text in between. A nested
 * topic tag would overwrite those stored values.
 */
package unnamed;

import android.text.Editable;
import android.text.Spanned;

import com.aliyun.AliAppInfo;
import com.cynolia.ui.view.PwMultipartTextView;

import org.xml.sax.Attributes;
import org.xml.sax.XMLReader;

public class AttachTagHandler implements TagHandler {
    final PwMultipartTextView view;
    public AttachTagHandler(PwMultipartTextView view){
        this.view = view;
    }
    @Override
    public void handleTag(boolean open, String tag, Editable output,
                        XMLReader xmlReader, Attributes attrs) {
        // The attachs tag is handled wholly on its open tag; its close tag is ignored.
        if (open) {
            if (tag.equalsIgnoreCase("attachs")) {
                if (attrs != null) {
                    String paths = attrs.getValue("", "src");
                    String where = attrs.getValue("", "where");

                    String width = attrs.getValue("", "width");
                    String height = attrs.getValue("", "height");
                    // src holds comma-separated image paths; where defaults to 1, and width and
                    // height default to 0.
                    if (where == null) {
                        where = "1";
                    }
                    if (width == null) {
                        width = "0";
                    }
                    if (height == null) {
                        height = "0";
                    }
                    output.append("\n");//pad space before image
                    int start = output.length();
                    // A single object-replacement character, placed after a newline, is the anchor
                    // that both spans cover.
                    output.append("\uFFFC");
                    String[] thumbs = paths.split(",");
                    String[] imgs = paths.split(",");
                    ImageRequest[] thumbRequest = new ImageRequest[thumbs.length];
                    ImageRequest[] imgRequest = new ImageRequest[imgs.length];
                    // Each path yields a thumbnail request path/thumb,where,width,height and a
                    // full-size request path/src,where, both of type 3. Example: src "a,b" with
                    // defaults gives a/thumb,1,0,0 and a/src,1 for the first path.
                    for (int j = 0; j < thumbs.length; j++) {
                        thumbRequest[j] = new ImageRequest(thumbs[j] + "/thumb," + where + "," + width + "," + height, 3);
                        imgRequest[j] = new ImageRequest(imgs[j] + "/src," + where, 3);
                    }

                    ImageGroupSpan pwImageSpan = new ImageGroupSpan(thumbRequest,PwMultipartTextView.getImageWidth(view),PwMultipartTextView.getImageHeight(view),PwMultipartTextView.getSpanLoader(view));

                    output.setSpan(pwImageSpan, start, output.length(),
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                    // The click span gets the full-size requests together with the group span that
                    // shows the thumbnails.
                    ImageClickSpan imageClickSpan = new ImageClickSpan(view.getClickListener(),imgRequest,pwImageSpan);

                    output.setSpan(imageClickSpan, start, output.length(),
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                }
            } else if(tag.equalsIgnoreCase("topic")){
                if (attrs != null) {
                    PwMultipartTextView.setTextTag(view,attrs.getValue("", "type"));
                    String id = attrs.getValue("", "id");
                    PwMultipartTextView.setTextContent(view,id);
                    PwMultipartTextView.setPendingOffset(view,output.length());
                }
            }

        } else {
            if (tag.equalsIgnoreCase("topic")) {
                // The span payload is packageName_topic_type:id, built from the values stored when
                // the tag opened.
                TopicSpan topicSpan = new TopicSpan(AliAppInfo.getInstance().config.packageName+"_topic_"+ PwMultipartTextView.getTextTag(view)+":"+PwMultipartTextView.getTextContent(view));
                topicSpan.setHandler(PwMultipartTextView.getListener(view));
                output.setSpan(topicSpan,PwMultipartTextView.getPendingOffset(view),output.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

    }
}
