/*
 * Drives the sorting-visualizer window end to end, opening a fresh window before each test and
 * disposing it after. Each test presses buttons, types into the bar-count field or moves the
 * slider on the Swing event thread, then waits for the worker thread held in the window's private
 * field t. It reads results from private fields (balken, comp, swap, num, t) through reflection.
 * Timing, painted pixels and standard error are checked as well as the order of the bar lengths.
 */
package de.elneza.sortvisual;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.stream.IntStream;

import javax.swing.AbstractButton;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class SortieralgorithmenTest {
    /**
     * Set by oeffne to a showing Sortieralgorithmen frame; if several are showing, the last one
     * found in Frame.getFrames() is kept.
     */
    private Sortieralgorithmen fenster;

    @BeforeEach
    void oeffne() throws Exception {
        SortVisual.main(new String[0]);
        // The first flush builds the frame, the second runs its deferred first setArray.
        SwingUtilities.invokeAndWait(() -> { });
        SwingUtilities.invokeAndWait(() -> { });
        for (Frame f : Frame.getFrames()) {
            if (f instanceof Sortieralgorithmen && f.isShowing()) {
                fenster = (Sortieralgorithmen) f;
            }
        }
        // Every test starts with the slider at 100.
        schieber(100);
    }

    @AfterEach
    void schliesse() throws Exception {
        // Lets any run still in progress finish before the frame is disposed.
        warte();
        SwingUtilities.invokeAndWait(() -> fenster.dispose());
    }

    @Test
    void startZeigtHundertZufaelligeBalken() throws Exception {
        assertEquals("Sortieralgorithmen", fenster.getTitle());
        int[] l = laengen();
        assertEquals(100, l.length);
        // Lengths lie in 0..449, so every bar fits between the top of the panel and the baseline
        // at y 500.
        assertTrue(IntStream.of(l).allMatch(x -> x >= 0 && x < 450));
        assertEquals("0", text("comp"));
        assertEquals("0", text("swap"));
        assertEquals("100", text("num"));

        // Each bar is drawn in its 9 px slot from the baseline 500 up to its length.
        DrawPanel dp = finde(fenster, DrawPanel.class);
        BufferedImage bild = new BufferedImage(dp.getWidth(), dp.getHeight(), BufferedImage.TYPE_INT_RGB);
        SwingUtilities.invokeAndWait(() -> dp.paint(bild.getGraphics()));
        for (int i = 0; i < l.length; i++) {
            // Bar i has its centre column at 40 + 9i + 4; for example, bar 0 is at x 44, and a bar
            // of length 100 must be white at y 398 and coloured at y 450.
            int x = 40 + i * 9 + 4;
            assertEquals(0xFFFFFF, bild.getRGB(x, 500 - l[i] - 2) & 0xFFFFFF, "ueber Balken " + i);
            // A bar of length 0 or 1 has no interior row to test.
            if (l[i] >= 2) {
                assertNotEquals(0xFFFFFF, bild.getRGB(x, 500 - l[i] / 2) & 0xFFFFFF, "in Balken " + i);
            }
        }
    }

    @Test
    void anzahlBalkenErzeugtNeueReihe() throws Exception {
        tippe("7");
        assertEquals(7, laengen().length);
        // After a valid 7, each invalid entry (not a number, below 1 or above 100) must bring back
        // a row of 100 bars.
        for (String fehler : new String[] {"abc", "0", "101"}) {
            tippe("7");
            tippe(fehler);
            assertEquals(100, laengen().length, fehler);
        }
    }

    @Test
    void mischenBehaeltDieLaengen() throws Exception {
        int[] vorher = laengen();
        druecke("Mischen");
        assertArrayEquals(sortiert(vorher), sortiert(laengen()));
        // Mischen counts exactly one swap per bar, so 100 bars give 100 swaps.
        assertEquals("100", text("swap"));
    }

    @Test
    void aufUndAbSortierenSofort() throws Exception {
        int[] vorher = laengen();
        druecke("/");
        assertArrayEquals(sortiert(vorher), laengen());
        druecke("\\");
        int[] auf = sortiert(vorher);
        int[] ab = new int[auf.length];
        for (int i = 0; i < ab.length; i++) {
            ab[i] = auf[auf.length - 1 - i];
        }
        assertArrayEquals(ab, laengen());
        // The instant / and \ sorts count neither comparisons nor swaps.
        assertEquals("0", text("comp"));
        assertEquals("0", text("swap"));
    }

    @Test
    void sortierverfahrenSortierenAufsteigend() throws Exception {
        // Each method is given a freshly shuffled row, so none of them starts on an already sorted
        // one.
        for (String verfahren : new String[] {"Bubble", "Selection", "Insertion", "Quick"}) {
            druecke("Mischen");
            int[] vorher = laengen();
            druecke(verfahren);
            assertArrayEquals(sortiert(vorher), laengen(), verfahren);
        }
        druecke("Mischen");
        druecke("Bubble");
        // Bubble sort on 100 bars must report 100 * 99 = 9900 comparisons, whatever the shuffle.
        assertEquals("" + 100 * 99, text("comp"));
        // Quick again, on the row that is now ascending.
        int[] vorher = laengen();
        druecke("Quick");
        // Quick sort on an ascending row must leave it unchanged.
        assertArrayEquals(vorher, laengen());
    }

    @Test
    void bogoSortiertFuenfBalken() throws Exception {
        // Bogo sort gets only five bars so that the run ends in reasonable time.
        tippe("5");
        int[] vorher = laengen();
        druecke("Bogo");
        assertArrayEquals(sortiert(vorher), laengen());
    }

    @Test
    void schieberVerzoegertJedenSchritt() throws Exception {
        do {
            tippe("3");
        } while (IntStream.of(laengen()).distinct().count() < 3);
        druecke("\\");
        schieber(40);
        long start = System.nanoTime();
        druecke("Bubble");
        long ms = (System.nanoTime() - start) / 1_000_000;
        assertEquals("3", text("swap"));
        // At slider value 40, each of the three swaps must cost at least 129 ms.
        assertTrue(ms >= 3 * 129, ms + " ms");
    }

    @Test
    void druckWaehrendEinesLaufsBeendetIhn() throws Exception {
        PrintStream err = System.err;
        ByteArrayOutputStream konsole = new ByteArrayOutputStream();
        System.setErr(new PrintStream(konsole, true));
        try {
            // klicke does not wait, so the Bogo run is still going when / is pressed.
            klicke("Bogo");
            Thread bogo = (Thread) feld("t");
            Thread.sleep(200);
            klicke("/");
            bogo.join(1000);
            assertFalse(bogo.isAlive(), "Bogo laeuft weiter");
            int[] gestoppt = laengen();
            // Pressing / during a run only stops it; the row stays as Bogo left it instead of
            // being sorted.
            assertFalse(Arrays.equals(sortiert(gestoppt), gestoppt), "der Druck startet keinen neuen Lauf");
            druecke("/");
            assertArrayEquals(sortiert(gestoppt), laengen());
        } finally {
            System.setErr(err);
        }
        // Nothing may be printed to standard error, so stopping the thread must not dump a stack
        // trace.
        assertEquals("", konsole.toString());
    }

    /** Presses the window's button with this text and waits for the run it starts. */
    private void druecke(String knopf) throws Exception {
        klicke(knopf);
        warte();
    }

    private void klicke(String knopf) throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            for (AbstractButton b : alle(fenster, AbstractButton.class)) {
                if (b.getText().equals(knopf)) {
                    // Every button whose text matches is clicked, not only the first one.
                    b.doClick();
                }
            }
        });
    }

    /** Types into Anzahl Balken, releases a key there and waits for the new row. */
    private void tippe(String eingabe) throws Exception {
        JTextField num = (JTextField) feld("num");
        SwingUtilities.invokeAndWait(() -> {
            num.setText(eingabe);
            // A key release with no key code is enough to make the field act on its new text.
            num.dispatchEvent(new KeyEvent(num, KeyEvent.KEY_RELEASED, System.currentTimeMillis(), 0,
                    KeyEvent.VK_UNDEFINED, KeyEvent.CHAR_UNDEFINED));
        });
        warte();
    }

    private void schieber(int wert) throws Exception {
        SwingUtilities.invokeAndWait(() -> finde(fenster, JSlider.class).setValue(wert));
    }

    private void warte() throws Exception {
        Thread t = (Thread) feld("t");
        if (t != null) {
            // t is read after the event has been handled; if it is null, no run was started and
            // there is nothing to wait for.
            t.join(60_000);
            assertFalse(t.isAlive(), "Lauf endet nicht");
        }
    }

    private int[] laengen() throws Exception {
        return Arrays.stream((Balken[]) feld("balken")).mapToInt(Balken::getLaenge).toArray();
    }

    private String text(String name) throws Exception {
        return ((JTextField) feld(name)).getText();
    }

    private Object feld(String name) throws Exception {
        // getDeclaredField finds only fields declared in Sortieralgorithmen itself, not in its
        // superclasses.
        Field f = Sortieralgorithmen.class.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(fenster);
    }

    private static int[] sortiert(int[] l) {
        int[] s = l.clone();
        Arrays.sort(s);
        return s;
    }

    private static <T> T finde(Container c, Class<T> typ) {
        // Returns the first match in depth-first order, and throws if the container holds no
        // component of that type.
        return alle(c, typ).get(0);
    }

    private static <T> java.util.List<T> alle(Container c, Class<T> typ) {
        java.util.List<T> gefunden = new java.util.ArrayList<>();
        for (Component k : c.getComponents()) {
            if (typ.isInstance(k)) {
                gefunden.add(typ.cast(k));
            }
            if (k instanceof Container) {
                // Recursion covers nested panels, so components are collected in pre-order, each
                // parent before its children.
                gefunden.addAll(alle((Container) k, typ));
            }
        }
        return gefunden;
    }
}
