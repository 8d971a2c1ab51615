/*
 * Background task that creates a server-side order for one course chosen in a ProductListFragment.
 * The fragment shows loading before the call and hides it after. A created Order is passed back to
 * the fragment, which moves on to the order-info screen, while errors run the base handling and
 * then the fragment's error display.
 */
package com.pelmetor.udacet.ui.login.payment;

import com.pelmetor.udacet.component.async.BackgroundTask;
import com.pelmetor.udacet.exception.NetworkException;
import com.pelmetor.udacet.exception.NetworkException2;
import com.pelmetor.udacet.payment.Course;
import com.pelmetor.udacet.payment.Order;

import java.util.LinkedList;
import java.util.List;

class CreateOrderTask extends BackgroundTask {
    final ProductListFragment fragment;

    private Course course;

    @Override
    protected void onResult(Object result) {
        deliverOrder((Order) result);
    }

    @Override
    protected Object doInBackground() throws NetworkException, NetworkException2 {
        return fetchOrder();
    }

    public CreateOrderTask(ProductListFragment fragment, Course course) {
        super();
        this.fragment = fragment;
        this.course = course;
    }

    protected Order fetchOrder() throws NetworkException, NetworkException2 {
        // createOrder takes a list, so the single course is wrapped in a one-element list.
        List<Course> courses = new LinkedList<Course>();
        courses.add(course);
        return fragment.getApp().getMainApi().createOrder(courses);
    }

    protected void deliverOrder(Order result) {
        fragment.onOrderCreated(result);
    }

    @Override
    protected void onPrepare() {
        fragment.showLoading();
    }

    @Override
    protected void onError(Exception e) {
        super.onError(e);
        fragment.showError(e);
    }

    @Override
    protected void onFinished() {
        fragment.hideLoading();
    }
}
