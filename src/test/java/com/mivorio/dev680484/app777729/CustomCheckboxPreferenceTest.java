/*
 * Checks that binding CustomCheckboxPreference lifts any single-line limit on its title, so a long
 * title can wrap.
 */
package com.mivorio.dev680484.app777729;

import android.support.v7.preference.PreferenceViewHolder;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class CustomCheckboxPreferenceTest {
    @Test
    public void itsTitleWrapsOverSeveralLines() {
        CustomCheckboxPreference preference = new CustomCheckboxPreference(RuntimeEnvironment.getApplication());
        View view = LayoutInflater.from(RuntimeEnvironment.getApplication()).inflate(preference.getLayoutResource(), null);
        TextView title = view.findViewById(android.R.id.title);
        // Forces the title to one line first, so the assertion shows that onBindViewHolder itself
        // lifts the limit, not the layout.
        title.setSingleLine(true);
        preference.onBindViewHolder(PreferenceViewHolder.createInstanceForTests(view));
        assertEquals(Integer.MAX_VALUE, title.getMaxLines());
    }
}
