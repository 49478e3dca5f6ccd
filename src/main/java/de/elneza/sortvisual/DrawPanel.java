package de.elneza.sortvisual;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class DrawPanel extends JPanel{
    private Balken[] balken = null;
    private final Sortieralgorithmen myDraw;

    /**
     * Konstruktor des Objekts
     * @param pDraw Frame-Objekt, welches DrawPanel aufruft
     */
    public DrawPanel(Sortieralgorithmen pDraw){
        this.myDraw = pDraw;
        setBackground(Color.WHITE);
        setFocusable(true);
        setVisible(true);
    }

    /**
     * Setzt das Array, welches dargestellt werden soll und ruft im Anschluss die
     * paintComponent-Methode auf.
     * Die Thread-Verzoegerung verhindert bei flotten Sortiervorgaengen das Ueberspringen
     * einzelner Schritte bei der Ausgabe
     * @param pArr Anzuzeigendes Array ohne Verzoegerung
     */
    public void setArray(Balken[] pArr){
        // The array is handed over on the event thread, so paintComponent never sees a half-set
        // field. Callers are usually worker threads.
        SwingUtilities.invokeLater(() -> {
            this.balken = pArr;
            myDraw.repaint();
        });
        try {
            // The delay grows with the fourth power of the slider value: 20 gives 1 ms and 100
            // gives 1000 ms. An interrupt ends the run here: ThreadDeath ends its thread silently.
            Thread.sleep(myDraw.getSliderValue()*myDraw.getSliderValue()*myDraw.getSliderValue()*myDraw.getSliderValue()/100000);
        } catch (InterruptedException e) {
            throw new ThreadDeath();
        }
    }

    /**
     * Zeichnet alle Balken mit ihren jeweiligen Laengen und Positionen.
     * Zuvor wird der Panel-Hintergrund aktualisiert.
     * @param g Graphics-Objekt, auf dem Gezeichnet werden soll
     */
    @Override
    public void paintComponent(Graphics g){
        super.paintComponent(g);
        g.setColor(Color.WHITE);
        g.fillRect(0,0,getWidth(),getHeight());
        if(balken != null){
            for (int i = 0; i < balken.length; i++) {
                // The width is integer division: 900/100 gives 9, while 900/7 gives 128, so the
                // row does not always fill 900 pixels. Baseline 500 leaves room for lengths up to
                // 450.
                balken[i].paint(g, i, 500, 900/balken.length);
            }
        }
    }
}
