/*
 * Shows a confirmation dialog built from a caller-supplied layout view, which must contain a
 * message text view and OK and Cancel buttons with the ids looked up here. The constructor finds
 * those views at once, so setMessage and the listener setters can be called before the dialog is
 * shown. onCreate then installs the view, sets the window's width and height from the screen
 * width, and pads the buttons in proportion to that width.
 */
package cn.galvizo.ctrl;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import cn.galvizo.eresearch.app.android.R;

public class ConfirmDialog extends AlertDialog
{
    private TextView messageView;
    private Button okButton, cancelButton;
    
    private View contentView;
    
    private int defaultPadding = 15;
    
    public ConfirmDialog(Context context, View view) 
    {
        super(context);
        contentView = view;
        messageView = (TextView) contentView.findViewById(R.id.ad_msg);
        okButton = (Button) contentView.findViewById(R.id.ad_OK);
        cancelButton = (Button) contentView.findViewById(R.id.ad_Cancel);
        // Must run before the content view is set in onCreate, because Android rejects window
        // feature requests after content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);  
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        
        setContentView(contentView);
        
        int width =  getContext().getResources().getDisplayMetrics().widthPixels;
        // Width and height both take 80% of the screen width, so the window is square, e.g. 864 by
        // 864 pixels on a 1080-pixel-wide screen.
        getWindow().getAttributes().height =(int) (width * 0.8);
        getWindow().getAttributes().width =(int) (width * 0.8);
        
        // Looked up again through the dialog window, which now holds contentView, so the fields
        // refer to the views that are actually displayed.
        messageView = (TextView) findViewById(R.id.ad_msg);
        okButton = (Button) findViewById(R.id.ad_OK);
        cancelButton = (Button) findViewById(R.id.ad_Cancel);
        
        // One sixteenth of the screen width, e.g. 67 pixels of left and right padding at 1080
        // pixels, while the top and bottom padding stay at 3 pixels.
        int padding = (int)(width * 0.0625f);
        okButton.setPadding(padding, 3, padding, 3);
        cancelButton.setPadding(padding, 3, padding, 3);
    }
    
    /**
     * Replaces AlertDialog's own message handling so the text goes into the custom layout's
     * message view.
     */
    @Override
    public void setMessage(CharSequence message) 
    {
        messageView.setText(message);
    }
    
    public void setCancelListener(View.OnClickListener listener) 
    {
        cancelButton.setOnClickListener(listener);
    }
    
    public void setOkListener(View.OnClickListener listener) 
    {
        okButton.setOnClickListener(listener);
    }
}
