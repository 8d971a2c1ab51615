/*
 * Full-window dialog that shows a Question's title, rendered stem text and stem translation.
 * bindDetail may be called before or after creation. Before creation it only stores the question;
 * onCreate binds the stored question once the views exist.
 */
package com.pelmetor.udacet.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.TextView;

import com.pelmetor.richtext.RichTextRenderer;
import com.pelmetor.udacet.BaseApplication;
import com.pelmetor.udacet.R;
import com.pelmetor.udacet.question.Question;
import com.pelmetor.udacet.ui.pager.QuestionRenderer;

public class DetailDialog extends Dialog implements View.OnClickListener {

    private TextView titleView;
    private TextView subtitleView;
    private Question detail;
    /**
     * Becomes true once onCreate has found the views; until then bindDetail only records the
     * question.
     */
    private boolean bound = false;
    private TextView actionView;

    public DetailDialog(Context context) {
        super(context, R.style.Dialog_black);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_dialog_detail);
        Window window = getWindow();
        // Stretches the window to fill the screen instead of the theme's default dialog size.
        window.setLayout(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        window.setWindowAnimations(R.style.Animation_Dialog_window);
        findViewById(R.id.back).setOnClickListener(this);
        this.subtitleView = (TextView) findViewById(R.id.detail_subtitle);
        this.titleView = (TextView) findViewById(R.id.detail_title);
        this.actionView = (TextView) findViewById(R.id.popup_menu);
        bound = true;
        // Binds whatever question was stored by an earlier bindDetail call.
        bindDetail(detail);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back: {
                dismiss();
            }
                break;
        }
    }

    public void bindDetail(Question detail) {
        this.detail = detail;
        // Before onCreate the view fields are null, so binding waits until the dialog is created.
        if (!bound) {
            return;
        }
        QuestionRenderer.bindQuestionTitle(titleView,
                detail);

        RichTextRenderer renderer = BaseApplication.getInstance()
                .getRichText();
        // The stem is parsed into styled text through the shared rich-text renderer before it is
        // handed to the subtitle view.
        CharSequence text = renderer.parse(detail.getStemText());
        QuestionRenderer.bindOptionalText(subtitleView, text);
        // The translation is rendered into the view with id popup_menu.
        renderer.show(actionView, detail.getStemTranslation());
    }
}
