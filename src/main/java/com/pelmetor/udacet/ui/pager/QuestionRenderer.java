/*
 * Renders question screens into Android views by building rich-text segment strings and handing
 * them to the application's RichTextRenderer. Each text binder finds a view by id in the given
 * container, starts from an empty or stem segment, and grows the text with renderer.join using the
 * JSON-like templates held as constants. buildQuestionText, bindAnswerDetail and
 * bindQuestionResult each add the same trailing sections: analysis, knowledge points and a star
 * difficulty row, each only when present. Other binders wire the pager adapter, the audio
 * selection view and the grading radio group. The add*Action methods pass OptionSelectAction or
 * ChoiceSelectAction callbacks to PagerRenderBase.runWhenBound.
 */
package com.pelmetor.udacet.ui.pager;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.pelmetor.richtext.RichTextRenderer;
import com.pelmetor.udacet.BaseApplication;
import com.pelmetor.udacet.R;
import com.pelmetor.udacet.component.pager.ContentPage;
import com.pelmetor.udacet.component.pager.PageNode;
import com.pelmetor.udacet.model.Group;
import com.pelmetor.udacet.question.AnswerState;
import com.pelmetor.udacet.question.BaseQuestion;
import com.pelmetor.udacet.question.Container;
import com.pelmetor.udacet.question.GroupQuestion;
import com.pelmetor.udacet.question.Knowledge;
import com.pelmetor.udacet.question.Option;
import com.pelmetor.udacet.question.Question;
import com.pelmetor.udacet.question.ResultHolder;
import com.pelmetor.udacet.exercise.OptionQuestion;
import com.pelmetor.udacet.ui.view.HackyViewPager;
import com.pelmetor.udacet.ui.view.practice.PlaybackStatusListener;
import com.pelmetor.udacet.ui.view.practice.XSelectionView;
import com.pelmetor.udacet.util.AppUtils;

import java.util.List;

/**
 * Keeps no state of its own; every method fetches the shared renderer from BaseApplication on each
 * call.
 */
public class QuestionRenderer {
    /**
     * Shows the full option-question text in the view with id question: stem, colored options,
     * answer row and the optional trailing sections.
     */
    public static void bindSummary(View container, OptionQuestion q) {
        final TextView textView = (TextView)container.findViewById(R.id.question);
        final RichTextRenderer renderer = BaseApplication.getInstance().getRichText();
        CharSequence text = buildQuestionText(q);
        renderer.show(textView, text);
    }

    /**
     * Same text as bindSummary, then a line break, a 6-unit space and a gray label meaning
     * vocabulary material, which is the last segment.
     */
    public static void bindVocabulary(View container, OptionQuestion q) {
        final TextView textView = (TextView)container.findViewById(R.id.question);
        final RichTextRenderer renderer = BaseApplication.getInstance().getRichText();
        CharSequence questionText = buildQuestionText(q);
        CharSequence text = renderer.join(questionText,
                NEWLINE,
                LINESPACE_6,
                String.format(PREFIX_TEXT_COLOR, "词汇资料："));
        renderer.show(textView, text);
    }

    /**
     * Fixed numeric spacing, unlike PREFIX_LINESPACE, which takes a string with a unit such as
     * "4dp".
     */
    private static final String LINESPACE_6 = "{'type':'linespace','space':6}";
    private static CharSequence buildQuestionText(OptionQuestion q) {
        final RichTextRenderer renderer = BaseApplication.getInstance().getRichText();
        String stem = q.getStemText();
        // An empty or null stem starts the text as ""; otherwise the stem is followed by a line
        // break and a 6-unit space before the options.
        CharSequence text = TextUtils.isEmpty(stem) ? "" : renderer.join("", stem, NEWLINE, LINESPACE_6);
        List<Option> options = q.getOptions();
        final String userAnswer = q.getUserAnswer();
        final String rightAnswer = q.getAnswer();
        // Each option is pink if the user chose it and gray otherwise.
        for (Option o : options) {
            String format;
            if (o.getSeq().equals(userAnswer)) {
                format = "#ff6688";
            } else {
                format = "#aaaaaa";
            }
            // The correct-answer check runs last, so it overrides pink. For example, with user "A"
            // and right "B", A is pink, B is green and the rest are gray; if the user chose "B", B
            // is green.
            if (o.getSeq().equals(rightAnswer)) {
                format = "#33aa77";
            }
            // The quote is the seq plus ". " (for example "B. "), with a 24dp margin and 4dp line
            // spacing, and a 4dp space follows. The option text goes into the template unquoted,
            // so it must already be valid segment content.
            text = renderer.join(
                    text,
                    String.format(PREFIX_TEXTQUOTE, o.getSeq()+". ", o.getText(), "24dp", format, "4dp"),
                    String.format(PREFIX_LINESPACE, "4dp"));
        }
        // The answer row is always added; a null answer would be formatted by String.format as the
        // text "null".
        text = renderer.join(text, String.format(PREFIX_TEXT_COLOR, "答案："), String.format(PREFIX_TEXT_COLOR_SIZE, q.getAnswer(), "#33aa77"));

        // Emptiness is checked on the parsed result, so analysis that parses to nothing adds no
        // section.
        CharSequence analysis = renderer.parse(q.getAnalysis());
        if (!TextUtils.isEmpty(analysis)) {
            text = renderer.join(
                    text,
                    NEWLINE,
                    LINESPACE_6,
                    String.format(PREFIX_TEXT_COLOR, "解析："),
                    NEWLINE,
                    analysis);
        }
        // Names are joined with a trailing space each, for example ["A","B"] gives "A B ". A null
        // or empty list skips the section.
        List<Knowledge> knowledges = q.getKnowledges();
        if (knowledges != null && !knowledges.isEmpty()) {
            StringBuilder sb = new StringBuilder();
            for (Knowledge kg : knowledges) {
                sb.append(kg.getName() + " ");
            }
            text = renderer.join(
                    text,
                    NEWLINE,
                    LINESPACE_6,
                    String.format(PREFIX_TEXT_COLOR, "考点："),
                    sb.toString());
        }

        // A difficulty of 0 means no row. Otherwise the level_star drawable is set with gap 4 and
        // count equal to the difficulty, so 3 gives count 3.
        if (q.getDifficulty() != 0) {
            text = renderer.join(
                    text,
                    NEWLINE,
                    LINESPACE_6,
                    String.format(PREFIX_TEXT_COLOR, "难度级别："),
                    String.format(PREFIX_DRAWABLE, R.drawable.level_star, 4, q.getDifficulty()));
        }
        return text;
    }

    /**
     * q must implement both AnswerState and ResultHolder, because it is cast to each; otherwise a
     * ClassCastException is thrown.
     */
    public static void bindAnswerDetail(View activityView, Question q) {
        final AnswerState s = (AnswerState)q;
        final TextView textView = (TextView)activityView.findViewById(R.id.question);
        final RichTextRenderer renderer = BaseApplication.getInstance().getRichText();
        final CharSequence analysis = renderer.parse(q.getAnalysis());
        CharSequence text = "";
        // Unlike the other binders, the analysis comes first here, followed by a line break and a
        // 6-unit space before the reference answer.
        if (!TextUtils.isEmpty(analysis)) {
            text = renderer.join(
                    "", String.format(PREFIX_TEXT_COLOR, "解析："), NEWLINE,
                    analysis, NEWLINE, LINESPACE_6);
        }
        // The reference answer is joined as given, without a template, so it is passed to the
        // renderer unformatted.
        text = renderer.join(
                text,
                String.format(PREFIX_TEXT_COLOR, "参考答案："),
                NEWLINE,
                s.getAnswer());
        List<Knowledge> knowledges = q.getKnowledges();
        if (knowledges != null && !knowledges.isEmpty()) {
            StringBuilder sb = new StringBuilder();
            for (Knowledge kg : knowledges) {
                sb.append(kg.getName() + " ");
            }
            text = renderer.join(
                    text,
                    NEWLINE,
                    LINESPACE_6,
                    String.format(PREFIX_TEXT_COLOR, "考点："),
                    sb.toString());
        }

        if (q.getDifficulty() != 0) {
            text = renderer.join(
                    text,
                    NEWLINE,
                    LINESPACE_6,
                    String.format(PREFIX_TEXT_COLOR, "难度级别："),
                    String.format(PREFIX_DRAWABLE, R.drawable.level_star, 4, q.getDifficulty()));
        }

        final ResultHolder holder = (ResultHolder) q;
        String result = "";
        // Reads the same codes that ChoiceSelectAction writes: "1" gives a label meaning too hard
        // and "2" a label meaning fairly easy. Any other value, including null, adds no section.
        if ("1".equals(holder.getResult())) {
            result = "太难了";
        } else if ("2".equals(holder.getResult())) {
            result = "比较容易";
        }
        if (!TextUtils.isEmpty(result)) {
            text = renderer.join(
                    text,
                    NEWLINE,
                    LINESPACE_6,
                    String.format(PREFIX_TEXT_COLOR, "上次查看此题觉得："),
                    String.format(PREFIX_TEXT, result));
        }
        renderer.show(textView, text);
    }

    /**
     * Shows the stem, the user's answer row, the correct answer row and the optional trailing
     * sections.
     */
    public static void bindQuestionResult(View activityView, BaseQuestion q) {
        final TextView textView = (TextView)activityView.findViewById(R.id.question);
        final RichTextRenderer renderer = BaseApplication.getInstance().getRichText();
        CharSequence text = renderer.join(
                "",
                q.getStemText(),
                NEWLINE,
                LINESPACE_6);
        final String userAnswer = q.getUserAnswer();
        // q.getAnswer() must be non-null, because equals is called on it. For example, with answer
        // "C": user "C" is green, user "A" is pink, and an empty or null user answer gives "" and
        // skips the row.
        String color = q.getAnswer().equals(userAnswer) ? "#33aa77" : (TextUtils.isEmpty(userAnswer) ? "" : "#ff6688");
        if (!TextUtils.isEmpty(color)) {
            CharSequence choiceText = "";
            if (q instanceof OptionQuestion) {
                OptionQuestion oq = (OptionQuestion)q;
                // The option looked up by the user's answer is used without a null check, so that
                // answer must match an option's seq.
                Option option = oq.findOption(oq.getUserAnswer());
                if (!TextUtils.isEmpty(option.getText())) {
                    choiceText = renderer.parse(option.getText());
                }
            }
            text = renderer.join(
                    text,
                    String.format(PREFIX_TEXT_COLOR, "你的答案："),
                    String.format(PREFIX_TEXT_COLOR_SIZE, userAnswer, color),
                    "  ",
                    choiceText,
                    NEWLINE,
                    LINESPACE_6);
        }
        // The correct-answer row is always added; for option questions, the matching option's
        // parsed text follows after two spaces.
        CharSequence choiceText = "";
        if (q instanceof OptionQuestion) {
            OptionQuestion oq = (OptionQuestion)q;
            Option option = oq.findOption(oq.getAnswer());
            if (!TextUtils.isEmpty(option.getText())) {
                choiceText = renderer.parse(option.getText());
            }
        }
        text = renderer.join(
                text,
                String.format(PREFIX_TEXT_COLOR, "正确答案："),
                String.format(PREFIX_TEXT_COLOR_SIZE, q.getAnswer(), "#33aa77"),
                "  ",
                choiceText);

        CharSequence analysis = renderer.parse(q.getAnalysis());
        if (!TextUtils.isEmpty(analysis)) {
            text = renderer.join(
                    text,
                    NEWLINE,
                    LINESPACE_6,
                    String.format(PREFIX_TEXT_COLOR, "解析："),
                    NEWLINE,
                    analysis);
        }
        List<Knowledge> knowledges = q.getKnowledges();
        if (knowledges != null && !knowledges.isEmpty()) {
            StringBuilder sb = new StringBuilder();
            for (Knowledge kg : knowledges) {
                sb.append(kg.getName() + " ");
            }
            text = renderer.join(
                    text,
                    NEWLINE,
                    LINESPACE_6,
                    String.format(PREFIX_TEXT_COLOR, "考点："),
                    sb.toString());
        }

        if (q.getDifficulty() != 0) {
            text = renderer.join(
                    text,
                    NEWLINE,
                    LINESPACE_6,
                    String.format(PREFIX_TEXT_COLOR, "难度级别："),
                    String.format(PREFIX_DRAWABLE, R.drawable.level_star, 4, q.getDifficulty()));
        }

        renderer.show(textView, text);
    }

    /**
     * Writes the kind name in dark gray, plus " · " and the first origin when that origin is
     * non-empty. It uses setText directly instead of renderer.show.
     */
    public static void bindQuestionTitle(View activityView, Question q) {
        final TextView textView = (TextView)activityView.findViewById(R.id.questionType);
        final RichTextRenderer renderer = BaseApplication.getInstance().getRichText();
        CharSequence text = renderer.join(String.format(
                PREFIX_TEXT_COLOR_SIZE,
                q.getKindName(),
                "#555555"));
        if (!TextUtils.isEmpty((String) AppUtils.firstOrNull(q.getOrigins()))) {
            text = renderer.join(text, " · " + AppUtils.firstOrNull(q.getOrigins()));
        }
        textView.setText(text);
    }

    /**
     * A null question passes null on, so the optional text view is hidden.
     */
    public static void bindTextQuestion(View activityView, com.pelmetor.udacet.exercise.TextQuestion q) {
        bindOptionalText(activityView, q != null ? q.getStemText() : null);
    }

    public static void bindOptionalText(View activityView, CharSequence text) {
        final TextView textView = (TextView)activityView.findViewById(R.id.optionalText);
        // Hides the view when text is empty and shows it again otherwise, so a reused view
        // follows its current text.
        if (TextUtils.isEmpty(text)) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setVisibility(View.VISIBLE);
            final RichTextRenderer renderer = BaseApplication.getInstance().getRichText();
            renderer.show(textView, text);
        }
    }

    /**
     * Turns scrolling back on for a HackyViewPager, then fills the pager from the page's
     * ContentPage.
     */
    public static void bindPager(View activityView, PageNode page) {
        final ViewPager pager = (ViewPager) activityView.findViewById(R.id.pager);
        if (pager instanceof HackyViewPager) {
            ((HackyViewPager)pager).setEnableScroll(true);
        }
        final ContentPage cp = (ContentPage)page;
        final Object data = cp.getData();
        // The page count is the child count only when the data is a Group; any other data gives 0
        // pages.
        final int count = data instanceof Group ? ((Group) data).getChildren().size() : 0;
        PagerAdapter adapter = cp.createAdapter(page, count, false);
        pager.setAdapter(adapter);
        // Runs after setAdapter, so the page is attached to a pager that already has its adapter.
        page.attachPager(pager);
    }

    /**
     * Sets up the audio choice view: display mode 1, the change listener, then one slot per
     * option.
     */
    public static void bindSelectionView(View activityView, final Container c, PlaybackStatusListener listener, boolean bindAnswer) {
        final List<Option> options = c.getOptions();
        final XSelectionView selectionView = (XSelectionView)activityView.findViewById(R.id.selectionView);
        selectionView.setDisplayMode(1);
        selectionView.setOnSelectionChangeListener(listener);
        selectionView.setOptionCount(options.size());
        int index = 0;
        for (Option o : options) {
            String seq = o.getSeq();
            // Only the first character of each seq is used as the id. Seqs "A","B","C" give ids
            // 'A','B','C' at indices 0..2, and each option's text is registered as the audio for
            // its id.
            selectionView.setOptionId(index++, seq.charAt(0));
            selectionView.setOptionAudio(seq.charAt(0), o.getText());
        }
        // c must also be an AnswerState. The answer id is set only for a non-empty answer, and
        // only its first character is used.
        final String rightAnswer = ((AnswerState) c).getAnswer();
        if (!TextUtils.isEmpty(rightAnswer)) {
            selectionView.setAnswerId(rightAnswer.charAt(0));
        }
        // When bindAnswer is true, restores a previous selection from the user answer's first
        // character.
        if (bindAnswer) {
            String userAnswer = ((AnswerState) c).getUserAnswer();
            if (!TextUtils.isEmpty(userAnswer)) {
                selectionView.setSelection(userAnswer.charAt(0));
            }
        }
    }

    public static void bindChoiceGroup(View activityView, ResultHolder result, RadioGroup.OnCheckedChangeListener listener, boolean bindAnswer) {
        final RadioGroup radioGroup = (RadioGroup)activityView.findViewById(R.id.gradingChoice);
        // Restores the stored result: "2" checks the easy button and "1" the hard one; other
        // values leave the group unchanged.
        if (bindAnswer) {
            final String answer = result.getResult();
            if ("2".equals(answer)) {
                radioGroup.check(R.id.btn_easy);
            } else if ("1".equals(answer)) {
                radioGroup.check(R.id.btn_hard);
            }
        }
        // Attached after the restoring check, so the new listener is not called for the restored
        // state.
        radioGroup.setOnCheckedChangeListener(listener);
    }

    public static void bindProgress(View activityView, Question s, PageNode sp) {
        final TextView textView = (TextView)activityView.findViewById(R.id.progress);
        // For a group question the total is its original child count; otherwise the denominator is 0.
        int count = s != null && s instanceof GroupQuestion ? ((GroupQuestion)s).getOriginalChildrenCount() : 0;
        // The page data must be a Question; its seq id is the numerator. For example, seq id 3
        // with 10 original children shows a blue "3" and a gray "/10".
        Question data = (Question)((ContentPage)sp).getData();
        BaseApplication.getInstance().getRichText().show(
                textView,
                String.format(
                        "[{'type':'text','text':'%d','formats':['color:#3399cc','size:14']},{'type':'text','text':'/%d','formats':['color:#c1c1c1','size:14']}]",
                        data.getSeqId(),
                        count));
    }

    private static final String PREFIX_TEXT = "{'type':'text','text':'%s'}";
    private static final String NEWLINE = "{'type':'newline'}";
    /**
     * Fixed gray text, used for the section labels.
     */
    private static final String PREFIX_TEXT_COLOR = "{'type':'text','text':'%s','formats':['color:#aaaaaa']}";
    private static final String PREFIX_TEXTQUOTE = "{'type':'textquote','quote':'%s','text':%s,'formats':['margin:%s','color:%s','linespace:%s']}";
    /**
     * Takes both the text and a color; no size format is set.
     */
    private static final String PREFIX_TEXT_COLOR_SIZE = "{'type':'text','text':'%s','formats':['color:%s']}";
    /**
     * Takes a drawable resource id, the gap between items and the item count.
     */
    private static final String PREFIX_DRAWABLE = "{'type':'drawable','drawable':%d,'gap':%d,'count':%d}";
    private static final String PREFIX_LINESPACE = "{'type':'linespace','space':'%s'}";

    /**
     * Wraps the option index in an OptionSelectAction and hands it to runWhenBound; the callback
     * casts the data it receives to AnswerState.
     */
    public static void addAnswerAction(PagerRenderBase pagerRenderBase, XSelectionView view, int i) {
        final OptionSelectAction callback = new OptionSelectAction(i);
        pagerRenderBase.runWhenBound(callback);
    }

    /**
     * id is the checked radio button id, which ChoiceSelectAction turns into "2" for easy or "1"
     * for anything else.
     */
    public static void addChoiceAction(PagerRenderBase pagerRenderBase, int id) {
        final ChoiceSelectAction choiceSelectAction = new ChoiceSelectAction(id);
        pagerRenderBase.runWhenBound(choiceSelectAction);
    }
}
