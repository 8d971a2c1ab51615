/*
 * Builds one tab view per lesson in the host fragment's course. It reads the host's course and
 * galleryItemWidth fields directly and keeps no copy of the data. Each view shows the lesson title
 * and uses a locked or normal background depending on the lesson's lock flag. getItem returns null
 * and getItemId returns 0 for every position, so a caller cannot get a lesson object back from
 * this adapter.
 */
package com.pelmetor.udacet.ui.course;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelmetor.udacet.R;
import com.pelmetor.udacet.course.Lesson;

class ChapterTabAdapter extends BaseAdapter
{
    final HomeCourseFragment host;

    ChapterTabAdapter( HomeCourseFragment host )
    {
        this.host = host;
    }

    @Override
    public int getCount()
    {
        return host.course.getLessons().size();
    }

    @Override
    public Object getItem( int position )
    {
        return null;
    }

    @Override
    public long getItemId( int position )
    {
        return 0;
    }

    @Override
    public View getView( int position, View convertView, ViewGroup parent )
    {
        if ( convertView == null )
        {
            // Width is forced to host.galleryItemWidth only when a view is inflated, and recycled
            // views keep that width. A later change to the field therefore reaches only newly
            // inflated tabs.
            convertView = LayoutInflater.from( host.getActivity() ).inflate( R.layout.home_course_chapter_tab_item, parent, false );

            ViewGroup.LayoutParams params = convertView.getLayoutParams();
            params.width = host.galleryItemWidth;
            convertView.setLayoutParams( params );
        }

        TextView textView = (TextView)convertView.findViewById( R.id.text );

        Lesson chapter = host.course.getLessons().get( position );
        textView.setText( chapter.getTitle() );
        // Both branches set a background because a recycled view may still carry the other state.
        if ( chapter.isLocked() )
        {
            textView.setBackgroundResource( R.drawable.bg_tab_item_locked );
        }
        else
        {
            textView.setBackgroundResource( R.drawable.bg_tab_item );
        }
        return convertView;
    }
}
