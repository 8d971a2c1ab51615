/*
 * Checks Progress's percent, done count and minutes over two item groups, plus the empty case.
 */
package com.pelmetor.udacet.practice;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The result screen's score: the share of right answers over every answered item, and the time. */
@RunWith(RobolectricTestRunner.class)
public class ProgressTest {

    private static ListItem item(int type, int ms) {
        // Type 3 marks a right item and type 4 a wrong one, as the 67 below shows. The count holds
        // milliseconds.
        ListItem item = new ListItem();
        item.setType(type);
        item.setCount(ms);
        return item;
    }

    @Test
    public void scoreIsTheRoundedShareOfRightItemsAndTimeIsSummedBeforeDividing() {
        ItemGroup choice = new ItemGroup();
        choice.addItem(item(3, 90000));
        choice.addItem(item(4, 90000));
        ItemGroup blanks = new ItemGroup();
        blanks.addItem(item(3, 1500));
        Progress progress = new Progress();
        progress.setGroups(Arrays.asList(choice, blanks));
        // Two of three items are type 3: 2 / 3 = 66.7, which rounds to 67.
        assertEquals(67, progress.getPercent());
        assertEquals(3, progress.getDone());
        // 90000 + 90000 + 1500 = 181500 ms, about 3.03 minutes, giving 3. Rounding each item first
        // would not give 3.
        assertEquals(3, progress.getMinutes());
        progress.setGroups(new ArrayList());
        // With no items the score is 100 instead of a division by zero.
        assertEquals(100, progress.getPercent());
    }
}
