package de.elneza.sortvisual;

import java.awt.Color;
import java.awt.Graphics;

public class Balken {
    private final int laenge;

    /**
     * Erstellt einen neuen Balken mit der uebergebenen Laenge.
     * @param pLaenge Laenge des Balkens
     */
    public Balken(int pLaenge){
        this.laenge = pLaenge;
    }

    /**
     * Liefert die Laenge des Balkens
     * @return Laenge des Balkens
     */
    public int getLaenge(){
        return laenge;
    }

    /**
     * Zeichnet einen Balken in dem uebergebenen Graphics-Objekt.
     * Der Balken wird an derENtsprechenden Stelle(index) des Arrays mit
     * entsprechendem Abstand zum vorherigen Balken gezeichnet.
     * Im Anschluss wird er schwarz umrandet.
     * @param g Graphics-Objekt auf dem der Balken mit den uebergebenen Eigenschaften
     *          gezeichnet werden soll
     * @param x Der x-Wert des Balkens, bestimmt die X-Koordinate des Balkens
     * @param y Der y-Wert des Balkens, bestimmt die Y-Koordinate des Balkens
     * @param b Bestimmt die benoetigte Breite des Balkens und damit den Abstand zum vorherigen Balken
     */
    public void paint(Graphics g, int x, int y, int b) {
        // Colour falls from white toward blue as the length grows: length 0 gives (1,1,1), length
        // 450 gives about 0.1 red and green. A length of 500 or more would push the component to
        // zero or below, outside the range Color accepts.
        g.setColor(new Color(1-laenge/500f, 1-laenge/500f, 1));
        // Bars stand on the baseline y and grow upward. Slot x starts at x*b+40, so with 100 bars
        // and b=9 the last bar starts at 931.
        g.fillRect(x*b+40, y-laenge, b, laenge);
        g.setColor(Color.BLACK);
        g.drawRect(x*b+40, y-laenge, b, laenge);
    }
}
