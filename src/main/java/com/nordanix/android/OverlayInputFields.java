package com.nordanix.android;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The text form shown over a movie (overlay 7). The engine writes the fields, then shows the
 * view; each time it becomes visible it shows the current fields. Both buttons hide it.
 */
public class OverlayInputFields extends LinearLayout
{
    /**
     * Read only when the view turns visible; a later write shows only after the view is hidden and
     * shown again.
     */
    public String title = "";
    public String message = "";
    public String positiveLabel = "";
    public String negativeLabel = "";
    public String hint = "";
    public String initialText = "";

    private TextView titleView;
    private TextView messageView;
    private EditText editText;
    private Button positiveButton;
    private Button negativeButton;

    public OverlayInputFields(Context context)
    {
        super(context);
        setOrientation(LinearLayout.VERTICAL);
        // Black with alpha 0xE0, about 88% opaque, so the movie shows through faintly.
        setBackgroundColor(0xE0000000);

        titleView = new TextView(context);
        titleView.setTextColor(Color.WHITE);
        messageView = new TextView(context);
        messageView.setTextColor(Color.WHITE);
        editText = new EditText(context);

        // Both buttons only hide the form; neither reads the typed text here.
        View.OnClickListener hide = new View.OnClickListener()
        {
            public void onClick(View v)
            {
                GluCanvasOverlayGroup.instance.setViewVisible(7, false);
            }
        };
        positiveButton = new Button(context);
        positiveButton.setOnClickListener(hide);
        negativeButton = new Button(context);
        negativeButton.setOnClickListener(hide);

        LinearLayout buttons = new LinearLayout(context);
        buttons.addView(positiveButton);
        buttons.addView(negativeButton);

        addView(titleView);
        addView(messageView);
        addView(editText);
        addView(buttons);
        // Runs the override with the child views already built; the form starts hidden.
        setVisibility(View.INVISIBLE);
    }

    @Override
    public void setVisibility(int visibility)
    {
        // The overlay group sets the visibility on every layout; the fields are shown only when
        // the view turns visible, so typed text survives later layouts.
        boolean wasVisible = getVisibility() == View.VISIBLE;
        super.setVisibility(visibility);
        if (visibility == View.VISIBLE && !wasVisible)
        {
            titleView.setText(title);
            messageView.setText(message);
            editText.setHint(hint);
            editText.setText(initialText);
            positiveButton.setText(positiveLabel);
            negativeButton.setText(negativeLabel);
        }
    }
}
