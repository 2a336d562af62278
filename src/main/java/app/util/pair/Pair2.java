package app.util.pair;

/**
 * Holds two mutable ints; swap exchanges them in place.
 */
public class Pair2 {

    public int width;
    public int height;

    public Pair2(){
    }

    public Pair2(int left, int right) {
        this.width = left;
        this.height = right;
    }

    public void swap(){
        int anchor = this.width;
        this.width = this.height;
        this.height = anchor;
    }

}
