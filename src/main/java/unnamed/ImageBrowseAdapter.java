/*
 * Backs the image browsing screen with a list of Post images. Each getView call points the
 * activity's image field at that row's view and sets its source from the post's image URL. It then
 * sends the number to show to the activity's title handler. images is public and null until
 * assigned; until then getCount and getItem report empty.
 */
package unnamed;

import android.content.Context;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.aliyun.cynolia.bbs_zxip_com.R;
import com.aliyun.cynolia.controller.ImageBrowsActivity;
import com.cynolia.ui.view.PwImageView;

import java.util.List;

public class ImageBrowseAdapter extends BaseAdapter
{

    public ImageBrowseAdapter(ImageBrowsActivity activity, Context context)
    {
        this.activity = activity;
        this.context = context;
    }

    @Override
    public int getCount()
    {
        return images == null ? 0 : images.size();
    }

    @Override
    public long getItemId(int position)
    {
        // Every item reports id 0.
        return 0L;
    }

    @Override
    public Post getItem(int position)
    {
    	return images == null ? null : (Post)images.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
    	// Reached only for positions below getCount, so images is non-null here.
    	Post image = (Post)images.get(position);
        View view;
        if(convertView == null)
            view = activity.getLayoutInflater().inflate(R.layout.image_brows_view, null);
        else
            view = convertView;
        // The activity's shared image reference is replaced on every call, so it points at
        // whichever row was built last.
        ImageBrowsActivity.setImage(activity, (PwImageView)view.findViewById(R.id.image_brows));

        ImageRequest request = new ImageRequest(image.getImgUrl());
        ImageBrowsActivity.getImage(activity).setSource(request, "");
        Message message = new Message();
        // When getPage returns 1, the title shows position + 1; for example, position 2 shows 3.
        // Any other page value is shown as is.
        if(ImageBrowsActivity.getPage(activity) == 1)
            message.arg1 = position + 1;
        else
            message.arg1 = ImageBrowsActivity.getPage(activity);
        // Sent through the handler so that ImageTitleHandler sets the title text in its
        // handleMessage.
        ImageBrowsActivity.getTitleHandler(activity).sendMessage(message);
        return view;
    }

    public List images;
    final ImageBrowsActivity activity;
    private Context context;
}
