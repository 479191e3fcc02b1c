/*
 * Dialog button handler whose click method is empty, for buttons that need no action of their own.
 */
package unnamed;

import android.content.DialogInterface;

public final class NoOpDialogListener
    implements DialogInterface.OnClickListener
{

    public NoOpDialogListener()
    {
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
    }
}
