package priledex.demo.com.virtualwaterdrinking;

/**
 * A fruit of the list: its drawable in the list and the drawable of its bubbles in the glass.
 */
public class FruitModel {
    public final int fruit;
    public final int booble;

    public FruitModel(int fruit, int booble) {
        this.fruit = fruit;
        this.booble = booble;
    }

    public int getFruit() {
        return fruit;
    }

    public int getBooble() {
        return booble;
    }
}
