/*
 * Lists the learn modules of the lesson at host.selectedIndex in the host's course. It reads the
 * host fields on every call, so changing the selection only needs a data-set notification. Each
 * row shows the module title, carries the module as its tag, and forwards clicks to the host
 * fragment.
 */
package com.pelmetor.udacet.ui.course;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelmetor.udacet.R;
import com.pelmetor.udacet.course.LearnModule;

class LessonItemAdapter extends BaseAdapter
{
    final HomeCourseFragment host;

    LessonItemAdapter( HomeCourseFragment host )
    {
        this.host = host;
    }

    @Override
    public int getCount()
    {
        return host.course.getLessons().get( host.selectedIndex ).getLearnModules().size();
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
            convertView = LayoutInflater.from( host.getActivity() ).inflate( R.layout.home_course_lesson_item, parent, false );
            // The listener is set once at inflation. Because rows are recycled, the click handler
            // has to read the module from the tag rather than rely on the row's original position.
            convertView.setOnClickListener( host );
        }
        
        LearnModule module = host.course.getLessons().get( host.selectedIndex ).getLearnModules().get( position );
        TextView textView = (TextView)convertView.findViewById( R.id.text );
        textView.setText( module.getTitle() );
        // Re-tagging on every bind keeps the tag matched to the module currently shown in a
        // recycled row.
        convertView.setTag( module );
        return convertView;
    }
}
