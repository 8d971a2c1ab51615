/*
 * A focusable drop-down popup that inflates a menu layout, forwards clicks on a toggle view and
 * three menu entries to an ActionPopupListener, and then closes itself. Callers set the listener
 * and may hide the primary and secondary panels or set the toggle state. They then show it under
 * an anchor, lifted by 10dp and aligned to the anchor's right edge.
 */
package com.pelmetor.udacet.ui;

import android.app.ActionBar;
import android.content.Context;
import android.support.v4.widget.PopupWindowCompat;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pelmetor.udacet.R;

public class ActionPopupWindow extends PopupWindow implements View.OnClickListener {

    /**
     * May stay null; clicks then only close the popup.
     */
    private ActionPopupListener listener;
    private View primaryPanel;
    /**
     * Never gets a click listener; only its visibility is switched together with primaryPanel.
     */
    private View secondaryPanel;
    private Context context;
    private TextView toggleView;

    /** Vertical offset in pixels (10dp) to the anchor */
    private int offsetPx;

    public ActionPopupWindow(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    /**
     * Runs from the constructor, so a subclass override executes before the subclass's own field
     * initializers have run.
     */
    protected void initViews() {
        setWindowLayoutMode(ActionBar.LayoutParams.WRAP_CONTENT,
                ActionBar.LayoutParams.WRAP_CONTENT);
        setContentView(LayoutInflater.from(context).inflate(
                R.layout.laout_action_popup, null));
        setFocusable(true);
        setBackgroundDrawable(context.getResources().getDrawable(
                R.drawable.rect_black_trans));
        // Converts 10dp to pixels for the screen density and truncates, e.g. 10 × 2.75 = 27.5
        // gives 27.
        offsetPx = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 10f,
                context.getResources().getDisplayMetrics());

        View view = getContentView();
        toggleView = (TextView) view.findViewById(R.id.action_toggle);
        toggleView.setOnClickListener(this);
        primaryPanel = view.findViewById(R.id.popup_menu);
        primaryPanel.setOnClickListener(this);
        secondaryPanel = view.findViewById(R.id.popup_menu2);
        // popup_menu4 maps to onSecondaryAction and popup_menu3 to onTertiaryAction in onClick,
        // not in name order.
        view.findViewById(R.id.popup_menu4).setOnClickListener(this);
        view.findViewById(R.id.popup_menu3).setOnClickListener(this);
    }

    public void setListener(ActionPopupListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.action_toggle:{
                if (listener != null) {
                    listener.onToggleClicked(v);
                }
            }
            break;
            case R.id.popup_menu: {
                if (listener != null) {
                    listener.onPrimaryAction();
                }
            }
            break;
            case R.id.popup_menu4: {
                if (listener != null) {
                    listener.onSecondaryAction();
                }
            }
            break;
            case R.id.popup_menu3: {
                if (listener != null) {
                    listener.onTertiaryAction();
                }
            }
            break;
        }
        // Reached after every handled click, whether or not a listener is set, so any tap closes
        // the popup.
        dismiss();
    }

    /**
     * Set the visibility of the primary and secondary panel in this popup.
     *
     * @param visible
     *            True to show the panel, false to hide.
     */
    public void setPanelVisible(boolean visible) {
		int vis;
		if (visible) {
			vis = View.VISIBLE;
		} else {
			// GONE rather than INVISIBLE, so hidden panels take no space and the wrap-content
			// popup shrinks.
			vis = View.GONE;
		}
        primaryPanel.setVisibility(vis);
        secondaryPanel.setVisibility(vis);
    }

    public void setToggled(boolean toggled) {
        if (toggleView != null) {
            toggleView.setSelected(toggled);
            // Selected state and label both follow the flag, e.g. true gives a selected view
            // showing action_toggle_on.
            toggleView.setText(toggled ? R.string.action_toggle_on : R.string.action_toggle_off);
        }
    }

    @Override
    public void showAsDropDown(View anchor) {
        // The negative y offset raises the popup by offsetPx so it overlaps the anchor's bottom;
        // Gravity.RIGHT lines up the right edges.
        PopupWindowCompat.showAsDropDown(this, anchor, 0, -offsetPx, Gravity.RIGHT);
    }
}
