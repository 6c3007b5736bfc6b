/*
 * Holds a fixed list of remote image addresses in a static array, so any class in the package can
 * read it directly without creating an instance.
 */
package com.quarelor.stickerart;

public class MyDataExplosureGrid {
    /**
     * The array holds 39 entries. Index 0 is a .jpg from the frames host, and every other entry is
     * a .png from a single image host whose file names match the frame images in
     * drawableExpoArray. The field is not final, so classes in the package can replace entries.
     */
    static String[] drawableExpoGrid = {
            "https://frames.example/noeffect.jpg",
            "https://expo-images.example/galaxy.png",
            "https://expo-images.example/bluesteak.png",
            "https://expo-images.example/bluegal.png",
            "https://expo-images.example/bird.png",
            "https://expo-images.example/burn.png",
            "https://expo-images.example/grad.png",
            "https://expo-images.example/grad2.png",
            "https://expo-images.example/pink.png",
            "https://expo-images.example/starsrem.png",
            "https://expo-images.example/colorlights.png",
            "https://expo-images.example/glitter.png",
            "https://expo-images.example/lightbar.png",
            "https://expo-images.example/loves.png",
            "https://expo-images.example/lightlines.png",
            "https://expo-images.example/yellow.png",
            "https://expo-images.example/rays.png",
            "https://expo-images.example/evening.png",
            "https://expo-images.example/pine.png",
            "https://expo-images.example/treesnow.png",
            "https://expo-images.example/snowtree.png",
            "https://expo-images.example/vintage.png",

            "https://expo-images.example/chcloud.png",
            "https://expo-images.example/smoke.png",
            "https://expo-images.example/crack.png",
            "https://expo-images.example/crack1.png",
            "https://expo-images.example/peeble.png",
            "https://expo-images.example/text.png",
            "https://expo-images.example/bridge.png",
            "https://expo-images.example/paper.png",
            "https://expo-images.example/yellowtheme.png",
            "https://expo-images.example/wood.png",

            "https://expo-images.example/waterdrop.png",
            "https://expo-images.example/scatter.png",
            "https://expo-images.example/ironmelt.png",
            "https://expo-images.example/lines.png",
            "https://expo-images.example/oily.png",
            "https://expo-images.example/splatter.png",
            "https://expo-images.example/ss.png"

    };

}
