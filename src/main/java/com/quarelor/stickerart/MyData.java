/*
 * Lists font file names from the app's assets in one static array.
 */
package com.quarelor.stickerart;

public class MyData {
    /**
     * GreatVibes.otf here is the same asset MainActivity loads for its title.
     */
    static String[] nameArray = {
            "Roboto-Regular.ttf",
            "Roboto-Bold.ttf",
            "Roboto-Light.ttf",
            "GreatVibes.otf",
            "Threatened.ttf",
            "Hearts.ttf",
            "Headhunter.ttf",
            "Werewolf.ttf",
            "Ewert.ttf",
            "Gerowa.otf",
            "Neuropol.ttf",
            "Rueckwar.otf",
            "Storm.ttf"
    };
}
