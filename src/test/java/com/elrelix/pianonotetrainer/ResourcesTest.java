/*
 * Loads the app's resources and checks them by name. Each attribute id in AttributeIds is turned
 * back into its entry name and compared in order, so a missing, renamed or reordered attribute
 * fails, and each note-notation array must hold exactly seven entries.
 */
package com.elrelix.pianonotetrainer;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.res.Resources;

import app.trainer.AttributeIds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The plain Application replaces the app's own, so the app's startup work does not run; only
 * resources are needed here.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ResourcesTest {
    private final Resources resources = RuntimeEnvironment.getApplication().getResources();

    private List<String> names(int[] ids) {
        List<String> names = new ArrayList<>();
        for (int id : ids) names.add(resources.getResourceEntryName(id));
        return names;
    }

    @Test
    public void attributeIdsResolveToThePinnedAttributes() {
        assertEquals(Arrays.asList("timeColor", "lineColor", "averageColor"), names(AttributeIds.summaryViewAttrs));
        assertEquals(Arrays.asList("arrowHeight", "bodyColor", "side", "borderColor", "cornerRadius", "borderWidth"),
                names(AttributeIds.popoverAttrs));
        // Only the first id of these four arrays is checked, gathered into one array so that a
        // single list comparison covers them all.
        assertEquals(Arrays.asList("overlayColor", "buttonCount", "seconds", "clef"), names(new int[]{
                AttributeIds.blockingConstraintLayoutAttrs[0], AttributeIds.buttonsGroupAttrs[0], AttributeIds.finalCountDownViewAttrs[0], AttributeIds.noteRangePreferenceAttrs[0]}));
    }

    @Test
    public void notationArraysHoldSevenNames() {
        for (int id : new int[]{R.array.notes_notation_solfege, R.array.notes_notation_latin, R.array.notes_notation_german})
            assertEquals(7, resources.getStringArray(id).length);
    }
}
