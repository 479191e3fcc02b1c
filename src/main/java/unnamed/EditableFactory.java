/*
 * Singleton Editable.Factory that makes every new editable an EditableText, so text created
 * through it gets the emoji hook.
 */
package unnamed;

import android.text.Editable;

public class EditableFactory extends Editable.Factory {
    private static EditableFactory instance = new EditableFactory();
    public static EditableFactory getInstance(){
        return instance;
    }

    @Override
    public Editable newEditable(CharSequence source) {
        return new EditableText(source);
    }
}
