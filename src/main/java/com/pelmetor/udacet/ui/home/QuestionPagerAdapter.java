/*
 * Supplies one pager page per schedule in the host's questions list, each a vertical stack of
 * paper rows built on demand. The row views of each live page are kept in viewsByPage by position
 * so the host can reach them through getPageViews, and the entry is dropped when the pager
 * destroys that page.
 */
package com.pelmetor.udacet.ui.home;

import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pelmetor.udacet.R;
import com.pelmetor.udacet.exam.ExamSchedule;
import com.pelmetor.udacet.exam.Paper;

import java.util.ArrayList;
import java.util.List;

class QuestionPagerAdapter extends PagerAdapter
{
    final HomeMockFragment host;
    SparseArray viewsByPage;

    QuestionPagerAdapter(HomeMockFragment homemockfragment)
    {
        viewsByPage = new SparseArray();
        host = homemockfragment;
    }

    @Override
    public void destroyItem(ViewGroup viewgroup, int i, Object obj)
    {
        viewgroup.removeView((View)obj);
        viewsByPage.remove(i);
    }

    @Override
    public int getCount()
    {
        return host.questions.size();
    }

    List getPageViews(int i)
    {
        // SparseArray returns null for a page that is not currently instantiated.
        return (List)viewsByPage.get(i);
    }

    @Override
    public Object instantiateItem(ViewGroup viewgroup, int i)
    {
        LinearLayout linearlayout = new LinearLayout(host.getActivity());
        linearlayout.setOrientation(LinearLayout.VERTICAL);
        List list = ((ExamSchedule)host.questions.get(i)).getPapers();
        int j = list.size();
        ArrayList arraylist = new ArrayList(j);
        LayoutInflater layoutinflater = LayoutInflater.from(host.getActivity());
        int k = 0;
        while(k < j) 
        {
            Paper paper = (Paper)list.get(k);
            View view = layoutinflater.inflate(R.layout.home_paper_item, linearlayout, false);
            view.setOnClickListener(host);
            TextView textview = (TextView)view.findViewById(R.id.paper_name);
            textview.setText(paper.getName());
            // Papers that are neither purchased nor free get grey names.
            if(!paper.isPurchased() && !paper.isFree())
                textview.setTextColor(0xffaaaaaa);
            ((ProgressBar)view.findViewById(R.id.progress)).setProgress(paper.getProgress());
            // The last row hides its gap view, so no separator trails the stack.
            if(k == j - 1)
                view.findViewById(R.id.gap).setVisibility(View.GONE);
            // The Paper tag tells the host's click handler which paper was tapped.
            view.setTag(paper);
            view.setOnClickListener(host);
            linearlayout.addView(view);
            arraylist.add(view);
            k++;
        }
        // A schedule with no papers shows an empty placeholder instead, and its stored row list
        // stays empty.
        if(j == 0)
            linearlayout.addView(layoutinflater.inflate(R.layout.home_mock_empty, linearlayout, false));
        viewgroup.addView(linearlayout);
        viewsByPage.put(i, arraylist);
        return linearlayout;
    }

    @Override
    public boolean isViewFromObject(View view, Object obj)
    {
        // The page object is the LinearLayout itself, so an identity comparison matches it.
        return view == obj;
    }
}
