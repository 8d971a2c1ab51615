package com.pelmetor.udacet.ui.login.payment;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelmetor.udacet.R;
import com.pelmetor.udacet.component.webview.WebViewActivity;
import com.pelmetor.udacet.payment.Course;
import com.pelmetor.udacet.payment.CourseCategory;
import com.pelmetor.udacet.payment.Order;
import com.pelmetor.udacet.ui.activity.ucenter.AccountSettingActivity;
import com.pelmetor.udacet.ui.login.BaseFragment;
import com.pelmetor.udacet.util.AppUtils;
import com.pelmetor.udacet.util.ViewUtils;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Future;

/**
 * Lists course categories from the server, with one buy button per course, and starts order
 * creation for a chosen course.
 */
public class ProductListFragment extends BaseFragment implements View.OnClickListener {

    /**
     * The categories task.
     */
    private Future categoriesTask;

    /**
     * The parent category list container.
     */
    private ViewGroup categoryContainer;

    /**
     * The root view.
     */
    private View rootView;

    /**
     * The categories.
     */
    private List categories;

    /**
     * Starts true so the first onResume loads the list; onOrderCreated sets it again so the list
     * reloads when the user comes back from the order screen.
     */
    boolean needsReload = true;

    /**
     * The course the user is placing an order for.
     */
    private Course selectedCourse;

    /**
     * The alert dialog asking the user to login.
     */
    Dialog loginDialog;

    /**
     * The loading view is visible if the categories are being loaded.
     */
    View loadingView;

    /**
     * Returns the instance of {@link ProductListFragment}.
     * 
     * @return The instance of {@link ProductListFragment}.
     */
    public static Fragment newInstance() {
        return new ProductListFragment();
    }

    @Override
    public String getPageName() {
        return "ProductListFragment";
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.product_list, container, false);
        categoryContainer = (ViewGroup) v.findViewById(R.id.productCategoryContainer);
        loadingView = v.findViewById(R.id.loadingView);
        v.findViewById(R.id.back).setOnClickListener(this);
        v.findViewById(R.id.pictureHelpDesc).setOnClickListener(this);
        rootView = v;
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Cleared before loading so that later resumes do not refetch unless an order was created
        // in between.
        if (needsReload) {
            needsReload = false;
            loadCategories();
        }
    }

    @Override
    public void onDestroy() {
        // Cancels an in-flight load so its callbacks do not touch this fragment after it is
        // destroyed.
        AppUtils.cancelFuture(categoriesTask, true);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        Object tag;
        switch (v.getId()) {
            // This id belongs to the login dialog's button, which shares this listener with the
            // list views.
            case R.id.login:
                // user clicked login button within the dialog
                dismissDialog();
                openAccountSettings();
                break;
            case R.id.back:
                // user clicked back button
                getActivity().finish();
                break;
            case R.id.pictureHelpDesc:
                // read the payment description
                openUrl(getApp().getConfig("url.officialdocuments.pay.description"));
                break;
            case R.id.upperBuyButton:
                // user clicked buy button on the list
                tag = v.getTag();
                if (tag instanceof Course) {
                    buyCourse((Course) tag);
                }
                break;
            case R.id.courseRow:
                // user clicked a course row to see course detail
                tag = v.getTag();
                if (tag instanceof Course) {
                    openCourseDetail((Course) tag);
                }
                break;
        }
    }

    /**
     * Opens account settings activity.
     */
    private void openAccountSettings() {
        Intent i = new Intent(getActivity(), AccountSettingActivity.class);
        startActivity(i);
    }

    /**
     * Returns true if the user has already logged in, otherwise shows the login dialog.
     * 
     * @return True if the user has already logged in.
     */
    private boolean isLoggedIn() {
        boolean loggedIn;
        // Not logged in shows the dialog as a side effect, so callers just return on false.
        if (!getApp().getCurrentUser().hasAnyBinding()) {
            showLoginDialog();
            loggedIn = false;
        } else {
            loggedIn = true;
        }
        return loggedIn;
    }

    /**
     * Shows the dialog asking the user to login.
     */
    private void showLoginDialog() {
        // The dialog is built once and reused on later calls.
        if (loginDialog == null) {
            loginDialog = new Dialog(getActivity(), R.style.AppTheme_Transparent_Dialog);
            loginDialog.setContentView(R.layout.validate_login_dialog);
            loginDialog.findViewById(R.id.login).setOnClickListener(this);
            loginDialog.findViewById(R.id.cancel).setOnClickListener(new DismissClickListener(this));
        }
        loginDialog.show();
    }

    /**
     * Dismisses the dialog asking the user to login.
     */
    private void dismissDialog() {
        if (loginDialog != null) {
            loginDialog.dismiss();
        }
    }

    /**
     * Opens the uri in the attached activity.
     * 
     * @param uriString
     *            The uri string.
     */
    protected void openUrl(String uriString) {
        Intent intent = new Intent(getActivity(), WebViewActivity.class);
        intent.putExtra("url_to_load", uriString);
        startActivity(intent);
    }

    /**
     * Handles the action to open course detail.
     * 
     * @param course
     *            The course to display.
     */
    protected void openCourseDetail(Course course) {
        openUrl(course.getDetailUrl());
    }

    /**
     * Loads categories from the server.
     */
    protected void loadCategories() {
        // Any earlier load is cancelled first, so only the newest task delivers categories.
        AppUtils.cancelFuture(categoriesTask, true);
        CourseListTask task = new CourseListTask(this);
        categoriesTask = task.submit(getApp().getCachedImageExecutor());
    }

    /**
     * Creates a course view to display the course.
     * 
     * @param inflater
     *            The layout inflater.
     * @param course
     *            The course.
     * @param container
     *            The parent container.
     * @return The course view.
     */
    protected View createCourseView(LayoutInflater inflater, Course course, ViewGroup container) {
        View courseView = inflater.inflate(R.layout.product_list_course_row, container, false);
        courseView.setTag(course);
        courseView.setOnClickListener(this);
        ImageView thumbnail = (ImageView) courseView.findViewById(R.id.courseThumbnail);
        getApp().getImageLoader().displayImage(course.getCoverUrl(), thumbnail, getApp().getDisplayImageOptions());
        TextView courseTitle = (TextView) courseView.findViewById(R.id.title);
        courseTitle.setText(course.getTitle());
        TextView courseDesc = (TextView) courseView.findViewById(R.id.courseDescription);
        CharSequence cs = course.getDescription();
        if (course.getDescType() == Course.TYPE_MULTIPLE) {
            // The first four characters, "[赠送]", are replaced by the image span below; changing
            // that prefix means changing the span range 0 to 4.
            SpannableString span = new SpannableString("[赠送] " + course.getDescription());
            cs = span;
            Drawable freebie = getResources().getDrawable(R.drawable.product_list_price_combo_67x32);
            // ImageSpan needs explicit bounds; without them the drawable would draw with zero
            // size.
            freebie.setBounds(0, 0, freebie.getIntrinsicWidth(), freebie.getIntrinsicHeight());
            span.setSpan(new ImageSpan(freebie, ImageSpan.ALIGN_BASELINE), 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        courseDesc.setText(cs);
        TextView coursePrice = (TextView) courseView.findViewById(R.id.coursePrice);
        coursePrice.setText("￥" + course.getPrice());
        TextView upperBuyBtn = (TextView) courseView.findViewById(R.id.upperBuyButton);
        // These three statuses show a static badge with no click listener and no tag, so such
        // courses cannot be bought from the list.
        if (course.getStatus() == Course.TYPE_BLANK) {
            ViewUtils.setBackground(upperBuyBtn, getResources().getDrawable(R.drawable.product_list_write_81x30));
        } else if (course.getStatus() == Course.TYPE_ESSAY) {
            ViewUtils.setBackground(upperBuyBtn, getResources().getDrawable(R.drawable.product_list_write_62x30));
        } else if (course.getStatus() == Course.TYPE_DEFAULT) {
            ViewUtils.setBackground(upperBuyBtn, getResources().getDrawable(R.drawable.product_list_write_67x30));
        } else {
            // Only this branch makes the buy button clickable and tags it with the course for
            // onClick.
            ViewUtils.setBackground(upperBuyBtn, getResources().getDrawable(R.drawable.product_list_upperbuy_61x26));
            upperBuyBtn.setTag(course);
            upperBuyBtn.setOnClickListener(this);
        }
        return courseView;
    }

    /**
     * Creates a view to display the category.
     * 
     * @param inflater
     *            The layout inflater.
     * @param category
     *            The category.
     * @param container
     *            The parent container.
     * @return The category view.
     */
    protected ViewGroup createCategoryHeader(LayoutInflater inflater, CourseCategory category, ViewGroup container) {
        ViewGroup v = (ViewGroup) inflater.inflate(R.layout.product_list_category_row, container, false);
        TextView title = (TextView) v.findViewById(R.id.title);
        title.setText(category.getKindName());
        return v;
    }

    /**
     * Adds this category to the container view.
     * 
     * @param inflater
     *            The layout inflater.
     * @param category
     *            The category.
     */
    protected void addCategory(LayoutInflater inflater, CourseCategory category) {
        ViewGroup categoryGroup = createCategoryHeader(inflater, category, categoryContainer);
        // Course rows are added inside the category view itself, so that layout must be a
        // ViewGroup that stacks its children.
        categoryContainer.addView(categoryGroup);
        List<Course> courses = category.getCourses();
        if (courses != null && !courses.isEmpty()) {
            for (Course course: courses) {
                addCourseRow(inflater, categoryGroup, course);
            }
        }
    }

    /**
     * Adds a row of this course into the container.
     * 
     * @param inflater
     *            The layout inflater.
     * @param container
     *            The parent container.
     * @param course
     *            The course.
     */
    protected void addCourseRow(LayoutInflater inflater, ViewGroup container, Course course) {
        View courseView = createCourseView(inflater, course, container);
        container.addView(courseView);
        // 12dp converted to pixels; at density 2.0 this is 24px of inset on each side of the
        // divider.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources()
                                                                                             .getDisplayMetrics());
        View dividerView = new View(getActivity());
        ViewUtils.setBackground(dividerView, getResources().getDrawable(R.color.dividerColor));
        LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                                                                                1);
        dividerParams.setMargins(padding, 0, padding, 0);
        container.addView(dividerView, dividerParams);
    }

    /**
     * Shows the categories.
     * 
     * @param categories
     *            The categories to show.
     */
    private void showCategories(List categories) {
        if (categoryContainer != null) {
            // Clears earlier rows so that a reload does not show each category twice.
            categoryContainer.removeAllViews();
        }
        // The first category also supplies the summary text at the top; a null or empty list
        // leaves the container empty.
        if (categories != null && !categories.isEmpty()) {
            CourseCategory category = (CourseCategory) categories.get(0);
            TextView serviceSummary = (TextView) rootView.findViewById(R.id.serviceSummary);
            serviceSummary.setText(category.getName());
            View serviceDesc = rootView.findViewById(R.id.pictureHelpDesc);
            serviceDesc.setVisibility(View.VISIBLE);
            LayoutInflater inflater = LayoutInflater.from(getActivity());
            for (Iterator it = categories.iterator(); it.hasNext();) {
                category = (CourseCategory) it.next();
                addCategory(inflater, category);
            }
        }
    }

    /**
     * Called by {@link CourseListTask} to notify categories are loaded.
     * 
     * @param categories
     *            The fetched categories.
     */
    protected void onCategoriesLoaded(List categories) {
        this.categories = categories;
        showCategories(categories);
    }

    /**
     * Place an order for the course.
     * 
     * @param course
     *            The course.
     */
    protected void buyCourse(Course course) {
        // isLoggedIn shows the login dialog when it returns false, so nothing else is needed here.
        if (isLoggedIn()) {
            this.selectedCourse = course;
            CreateOrderTask task = new CreateOrderTask(this, course);
            task.submit(getApp().getCachedImageExecutor());
        }
    }

    /**
     * Called by {@link CreateOrderTask} to notify the order has been created.
     * 
     * @param order
     *            The order.
     */
    protected void onOrderCreated(Order order) {
        // Set before leaving so the list is fetched again when the user returns.
        needsReload = true;
        getApp().createPaymentNavigator().startOrderInfo(getActivity(), order);
    }
}
