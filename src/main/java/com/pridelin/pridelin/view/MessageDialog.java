/*
 * Builds and shows a tips dialog with one message and a retry button. showMessageDialog creates
 * and shows a new MessageDialog instead of using this one. It fills the inflated layout and
 * returns the new dialog to the caller.
 */
package com.pridelin.pridelin.view;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pridelin.pridelin.R;

public final class MessageDialog extends AlertDialog implements View.OnClickListener
{
    private Context context;
    
    public MessageDialog(final Context context) {
        super(context);
        this.context = context;
    }
    
    public final MessageDialog showMessageDialog(final String text, final View.OnClickListener onClickListener) {
        // The inflater comes from the context passed to the constructor.
        final LayoutInflater layoutInflater = (LayoutInflater)this.context.getSystemService("layout_inflater");
        final MessageDialog dlg = new MessageDialog(this.context);
        // The dialog is shown before its content is added, so addContentView and the findViewById
        // lookups work on a window that has been created.
        dlg.show();
        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
        dlg.addContentView(layoutInflater.inflate(R.layout.im_tips_dialog, null), new ViewGroup.LayoutParams(-1, -2));
        ((TextView)dlg.findViewById(R.id.title)).setText(R.string.tips);
        final TextView textView = (TextView)dlg.findViewById(R.id.message);
        final TextView textView2 = (TextView)dlg.findViewById(R.id.confirm);
        final TextView textView3 = (TextView)dlg.findViewById(R.id.cancel);
        textView2.setVisibility(View.VISIBLE);
        // Cancel and its border are hidden, leaving confirm, relabelled retry, as the only visible
        // button, though the same listener is attached to both.
        dlg.findViewById(R.id.cancel).setVisibility(View.GONE);
        dlg.findViewById(R.id.layer_btnBorder).setVisibility(View.GONE);
        textView.setText(text);
        textView2.setText(R.string.retry);
        textView2.setOnClickListener(onClickListener);
        textView3.setOnClickListener(onClickListener);
        return dlg;
    }
    
    @Override
    public final void onClick(final View view) {
    }
    
    @Override
    protected final void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
    }
}
