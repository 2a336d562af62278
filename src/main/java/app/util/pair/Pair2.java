package app.util.pair;

/**
 * Holds two mutable ints; swap exchanges them in place.
 */
public class Pair2 {

    public int first;
    public int second;

    public Pair2(){
    }

    public Pair2(int left, int right) {
        this.first = left;
        this.second = right;
    }

    public void swap(){
        int anchor = this.first;
        this.first = this.second;
        this.second = anchor;
    }

}
