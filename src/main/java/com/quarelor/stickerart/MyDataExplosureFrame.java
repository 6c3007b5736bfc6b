/*
 * Holds a fixed list of remote image addresses in a static array, so any class in the package can
 * read it directly without creating an object. The class has no other members.
 */
package com.quarelor.stickerart;

public class MyDataExplosureFrame {
    /**
     * The field is not final, so code in the same package can reassign it or change entries at
     * runtime. Apart from the first, every image entry points to one host, and the file names
     * follow the same order as drawableExpoGrid. The first entry points to a separate frames host.
     */
    static String[] drawableExpoArray = {
            "https://frames.example/transparent.png",
            "https://expo-frames.example/galaxy.png",
            "https://expo-frames.example/bluesteak.png",
            "3rd",
            "https://expo-frames.example/bluegal.png",
            "https://expo-frames.example/bird.png",

            "https://expo-frames.example/burn.png",
            "https://expo-frames.example/grad.png",
            "https://expo-frames.example/grad2.png",
            "https://expo-frames.example/pink.png",
            "10th",

            "https://expo-frames.example/starsrem.png",
            "https://expo-frames.example/colorlights.png",
            "https://expo-frames.example/glitter.png",
            "https://expo-frames.example/lightbar.png",
            "https://expo-frames.example/loves.png",
            "https://expo-frames.example/lightlines.png",
            "https://expo-frames.example/yellow.png",
            "https://expo-frames.example/rays.png",
            "https://expo-frames.example/evening.png",
            "https://expo-frames.example/pine.png",
            "https://expo-frames.example/treesnow.png",
            "https://expo-frames.example/snowtree.png",
            "https://expo-frames.example/vintage.png",

            "https://expo-frames.example/chcloud.png",
            "https://expo-frames.example/smoke.png",
            "https://expo-frames.example/crack.png",
            "https://expo-frames.example/crack1.png",
            "https://expo-frames.example/peeble.png",
            "https://expo-frames.example/text.png",
            "https://expo-frames.example/bridge.png",
            "https://expo-frames.example/paper.png",
            "https://expo-frames.example/yellowtheme.png",
            "https://expo-frames.example/wood.png",

            "https://expo-frames.example/waterdrop.png",
            "https://expo-frames.example/scatter.png",
            "https://expo-frames.example/ironmelt.png",
            "https://expo-frames.example/lines.png",
            "https://expo-frames.example/oily.png",
            "https://expo-frames.example/splatter.png",
            "https://expo-frames.example/ss.png"

    };
}
