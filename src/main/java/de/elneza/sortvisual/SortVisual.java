package de.elneza.sortvisual;

import javax.swing.SwingUtilities;

public class SortVisual {
    /**
     * Main-Methode
     * Erstellt das Programm-Objekt und setzt dieses sichtbar
     * @param args Ueber Konsole übergebene Argumente - derzeit keine Nutzung
     */
    public static void main(String[] args) {
        // The frame is built on the event thread, as Swing requires.
        SwingUtilities.invokeLater(() -> {
            Sortieralgorithmen d = new Sortieralgorithmen();
            d.setVisible(true);
        });
    }
}
