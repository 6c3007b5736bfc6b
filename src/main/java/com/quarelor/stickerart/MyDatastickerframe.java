/*
 * Lists the addresses of the sticker frame images in a static string array that other classes in
 * the package read directly.
 */
package com.quarelor.stickerart;

public class MyDatastickerframe {
    /**
     * The array holds 40 entries, all on one frames host. Index 0 is the only .jpg, and every
     * later entry is a .png. The field is not final, so classes in the same package can reassign
     * it or overwrite entries.
     */
    static String[] drawableArray = {
            "https://frames.example/noframe.jpg",

            "https://frames.example/galaxy1.png",
            "https://frames.example/splashwithtree.png",
            "https://frames.example/newtryout.png",
            "https://frames.example/square.png",

            "https://frames.example/lov.png",
            "https://frames.example/puzzlenormal.png",
            "https://frames.example/tree2.png",

            "https://frames.example/bird.png",
            "https://frames.example/grass.png",
            "https://frames.example/greentant.png",

            "https://frames.example/yell.png",
            "https://frames.example/flow.png",
            "https://frames.example/flower1.png",

            "https://frames.example/flower2.png",
            "https://frames.example/flower3.png",
            "https://frames.example/birds.png",

            "https://frames.example/linescolor.png",
            "https://frames.example/nature.png",
            "https://frames.example/normaltreerootcut.png",

            "https://frames.example/tree.png",
            "https://frames.example/splashes.png",
            "https://frames.example/bluewave.png",

            "https://frames.example/rainbow.png",
            "https://frames.example/redstipess.png",
            "https://frames.example/waterdrop.png",

            "https://frames.example/brokenglass.png",
            "https://frames.example/scary.png",
            "https://frames.example/triangles.png",

            "https://frames.example/mourtain.png",
            "https://frames.example/rec.png",
            "https://frames.example/whiteoutline.png",

            "https://frames.example/stylish.png",
            "https://frames.example/galframe.png",
            "https://frames.example/hot.png",

            "https://frames.example/maga.png",
            "https://frames.example/sniperscope.png",
            "https://frames.example/mirror.png",

            "https://frames.example/dollar.png",
            "https://frames.example/draw.png"


    };
}
