/*
 * An option whose "used" state lives in its properties under "_has_used", read and written by
 * FillExercise.
 */
package com.pelmetor.udacet.exercise;

import com.pelmetor.udacet.question.Option;

public class FillOption extends Option
{
    public boolean isUsed()
    {
        return getBoolean("_has_used");
    }

    public void setUsed(boolean used)
    {
        putValue("_has_used", used);
    }
}
