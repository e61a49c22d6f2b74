/*
 * Prints a fixed negative long after a text prefix.
 */
package syderio.ui;

public class Test {
    public static void main(String[] args) {
        // Needs the L suffix because the value exceeds the int range.
        long c=-12949672960L;
        System.out.println("lllllllllllllllllllllllllllllll"+c);
    }
}
