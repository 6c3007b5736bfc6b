/*
 * Pairs a fixed set of photo filters from the photofilters library with display names, using two
 * static arrays that each hold 16 entries.
 */
package com.quarelor.stickerart;

import com.zomato.photofilters.imageprocessors.Filter;

public class MyDataeffect {
    /**
     * Every preset is built once, when the class is first loaded, so all readers share the same
     * Filter instances.
     */
    static Filter[] drawableArrayeffect = {
            FilterPresets.Orginal(),
            FilterPresets.curves05(),
            FilterPresets.getStarLitFilter(),
            FilterPresets.getAweStruckVibeFilter(),
            FilterPresets.getBlueMessFilter(),
            FilterPresets.getLimeStutterFilter(),
            FilterPresets.Vig(),
            FilterPresets.Color(),
            FilterPresets.Blackwh(),
            FilterPresets.ContrastEf(),
            FilterPresets.photoshop(),
            FilterPresets.curves01(),
            FilterPresets.curves02(),
            FilterPresets.curves03(),
            FilterPresets.curves04(),
            FilterPresets.getNightWhisperFilter()
    };
    /**
     * Index 0 has an empty name, matching the Orginal preset at index 0 of the filter array.
     */
    static String[] nameArray = {
            "",
            "Blue Steak",
            "Star Lit",
            "A-Vibe",
            "Green Mess",
            "Lime Stuffer",
            "Tape",
            "Kick Off",
            "Nostalgic",
            "New Face",

            "Chrome",
            "Pastal",
            "Brito",
            "Whisper",
            "Dark sky",
            "Star Dust"
    };

}
