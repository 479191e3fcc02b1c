/*
 * Sets a PwMultipartTextView's text again from its stored Spanned, storing the current text first
 * if none is stored yet, so the text and its spans are laid out and drawn again.
 */
package unnamed;

import android.text.Spanned;

import com.cynolia.ui.view.PwMultipartTextView;

public class TextRefresher implements Runnable {

    final PwMultipartTextView view;
    public TextRefresher( PwMultipartTextView view) {
        this.view = view;
    }

    @Override
    public void run() {
        if(PwMultipartTextView.getSpanned(view)== null){
            PwMultipartTextView.setSpanned(view,(Spanned)view.getText());
        }
        view.setText(PwMultipartTextView.getSpanned(view));
    }
}
