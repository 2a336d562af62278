/*
 * Holds a mutable width and height; swap exchanges them in place, so (1920, 1080) becomes (1080,
 * 1920).
 */
package app.util.pair;

public class IntPair {

    public int width;
    public int height;

    public IntPair(){
    }

    public IntPair(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void swap(){
        int oldWidth = this.width;
        this.width = this.height;
        this.height = oldWidth;
    }

}
