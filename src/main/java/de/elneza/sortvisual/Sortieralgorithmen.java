package de.elneza.sortvisual;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Random;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

public class Sortieralgorithmen extends JFrame implements ActionListener, KeyListener {
    private Balken[] balken;
    private final DrawPanel dp;
    private final JButton jMische;
    private final JButton jAuf;
    private final JButton jAb;
    private final JButton jBubble;
    private final JButton jSelection;
    private final JButton jInsertion;
    private final JButton jQuick;
    private final JButton jBogo;
    private final JSlider jSlide;
    private Thread t;
    private final JTextField comp;
    private final JTextField swap;
    private final JTextField num;

    /**
     * Konstruktor der Klasse Sortieralgorithmen.
     * Initialisiert die komplette GUI und die Balkendiagramanzeige.
     * Erstellt die Buttons und das Diagramm aus dem Array.
     */
    public Sortieralgorithmen() {
        setTitle("Sortieralgorithmen");
        setLocation(50, 50);
        setSize(980, 620);
        setLocationRelativeTo(null);
        setResizable(false);
        setDefaultCloseOperation(EXIT_ON_CLOSE);

        //Balkenarray (Exemplarwerte)
        balken = new Balken[100];
        for (int i = 0; i < balken.length; i++) {
            // The lengths stay in 0..449, below the 500 at which Balken colouring breaks.
            int r = (int) (Math.random() * 450);
            balken[i] = new Balken(r);
        }

        //Anzeige
        this.dp = new DrawPanel(this);
        // Deferred so the first setArray runs after the constructor has finished. Its sleep then
        // blocks the event thread once.
        SwingUtilities.invokeLater(() -> dp.setArray(balken));
        this.add(dp, BorderLayout.CENTER);

        //Buttonpanel
        JPanel jp = new JPanel();
        jMische = new JButton("Mischen");
        jMische.addActionListener(this);
        jp.add(jMische);
        jAuf = new JButton("/");
        jAuf.addActionListener(this);
        jp.add(jAuf);
        jAb = new JButton("\\");
        jAb.addActionListener(this);
        jp.add(jAb);
        jBubble = new JButton("Bubble");
        jBubble.addActionListener(this);
        jp.add(jBubble);
        jSelection = new JButton("Selection");
        jSelection.addActionListener(this);
        jp.add(jSelection);
        jInsertion = new JButton("Insertion");
        jInsertion.addActionListener(this);
        jp.add(jInsertion);
        jQuick = new JButton("Quick");
        jQuick.addActionListener(this);
        jp.add(jQuick);
        jBogo = new JButton("Bogo");
        jBogo.addActionListener(this);
        jp.add(jBogo);

        jSlide = new JSlider(JSlider.HORIZONTAL, 0, 100, 80);
        jSlide.setMajorTickSpacing(10);
        jSlide.setMinorTickSpacing(5);
        jSlide.setPaintTicks(true);
        jSlide.setPaintLabels(true);
        jSlide.setFont(new Font("Arial", Font.PLAIN, 9));
        jp.add(jSlide);

        this.add(jp, BorderLayout.NORTH);

        JPanel footer = new JPanel();
        JLabel lcomp = new JLabel("Vergleiche: ");
        JLabel lswap = new JLabel("Vertauschungen: ");
        comp = new JTextField(4);
        comp.setEditable(false);
        comp.setBackground(footer.getBackground());
        comp.setText("0");
        swap = new JTextField(4);
        swap.setEditable(false);
        swap.setBackground(footer.getBackground());
        swap.setText("0");
        footer.add(lcomp);
        footer.add(comp);
        footer.add(lswap);
        footer.add(swap);

        JLabel lnum = new JLabel("Anzahl Balken: ");
        num = new JTextField(3);
        num.setText("100");
        num.addKeyListener(this);
        footer.add(lnum);
        footer.add(num);

        this.add(footer, BorderLayout.SOUTH);
    }

    public int getSliderValue() {
        // The slider value is inverted, so a right-hand slider means a short delay. The default 80
        // gives 20.
        return 100 - jSlide.getValue();
    }

    @Override
    public void keyReleased(KeyEvent e) {
        int tmp;
        try {
            tmp = Integer.parseInt(num.getText());
        } catch (NumberFormatException e1) {
            tmp = 100;
        }
        // Anything outside 1..100 or non-numeric falls back to 100. Beyond 100, 900/n would make
        // bars 0 px wide.
        if (tmp > 100 || tmp < 1) {
            tmp = 100;
        }
        int anz = tmp;
        if (t != null) {
            // Interrupting ends a running sort at its next step. A new run starts only if the old
            // thread has already ended, so a press during a sort only stops it.
            t.interrupt();
        }
        if (t == null || !t.isAlive()) {
            t = new Thread(() -> {
                balken = new Balken[anz];
                for (int i = 0; i < balken.length; i++) {
                    int r = (int) (Math.random() * 450);
                    balken[i] = new Balken(r);
                }
                update();
            });
            t.start();
        }
    }

    @Override
    public void keyPressed(KeyEvent e) {

    }

    @Override
    public void keyTyped(KeyEvent e) {

    }

    /**
     * Behandelt Ereignisse der ActionEvents.
     * Wird ein Button geklickt, wird der ihm anhaengige Thread
     * ausgefuehrt oder unterbrochen
     *
     * @param e enthält Daten über das entsprechende Ereignis
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        if (t != null && t.isAlive()) {
            // A press during a run only ends it. The counters stay with its thread until then.
            t.interrupt();
            return;
        }
        comp.setText("0");
        swap.setText("0");
        // Shows the current bar count again, undoing any pending edit in the field.
        num.setText("" + balken.length);
        if (e.getSource().equals(jMische)) {
            if (t != null) {
                t.interrupt();
            }
            if (t == null || !t.isAlive()) {
                t = new Thread(() -> mische());
                t.start();
            }
        }
        if (e.getSource().equals(jAuf)) {
            if (t != null) {
                t.interrupt();
            }
            if (t == null || !t.isAlive()) {
                t = new Thread(() -> {
                    sortWithoutAnimation("up");
                    update();
                });
                t.start();
            }
        }
        if (e.getSource().equals(jAb)) {
            if (t != null) {
                t.interrupt();
            }
            if (t == null || !t.isAlive()) {
                t = new Thread(() -> {
                    sortWithoutAnimation("down");
                    update();
                });
                t.start();
            }
        }
        if (e.getSource().equals(jBubble)) {
            if (t != null) {
                t.interrupt();
            }
            if (t == null || !t.isAlive()) {
                t = new Thread(() -> bubbleSort());
                t.start();
            }
        }
        if (e.getSource().equals(jSelection)) {
            if (t != null) {
                t.interrupt();
            }
            if (t == null || !t.isAlive()) {
                t = new Thread(() -> selectionSort());
                t.start();
            }
        }
        if (e.getSource().equals(jInsertion)) {
            if (t != null) {
                t.interrupt();
            }
            if (t == null || !t.isAlive()) {
                t = new Thread(() -> insertionSort());
                t.start();
            }
        }
        if (e.getSource().equals(jQuick)) {
            if (t != null) {
                t.interrupt();
            }
            if (t == null || !t.isAlive()) {
                t = new Thread(() -> quickSort());
                t.start();
            }
        }
        if (e.getSource().equals(jBogo)) {
            if (t != null) {
                t.interrupt();
            }
            if (t == null || !t.isAlive()) {
                t = new Thread(() -> bogoSort());
                t.start();
            }
        }
    }

    /**
     * Vergleichsmethode zweier Werte. Diese erhoehen intern den Wert für die
     * Anzahl an ausgefuehrten Vergleichen um 1 und geben das Vergleichsergbnis
     * groesser(true) als zurueck
     *
     * @param a Wert, welcher groesser sein soll
     * @param b Wert, welcher kleiner sein soll
     * @return True, wenn a groeßer b, False sonst
     */
    private boolean vglGroesser(int a, int b) {
        incComp();
        return a > b;
    }

    /**
     * Vergleichsmethode zweier Werte. Diese erhoehen intern den Wert für die
     * Anzahl an ausgefuehrten Vergleichen um 1 und geben das Vergleichsergbnis
     * kleiner(true) als zurueck
     *
     * @param a Wert, welcher kleiner sein soll
     * @param b Wert, welcher groesser sein soll
     * @return True, wenn a kleiner b, False sonst
     */
    private boolean vglKleiner(int a, int b) {
        incComp();
        return a < b;
    }

    /**
     * Loest das Array in jedem Element mit einem zufaellig gewaehlten
     * Element und vertauscht beide miteinander.
     */
    private void mische() {
        // Each index swaps with a random one in 0..length-1, which may be itself. Every iteration
        // counts as a swap.
        for (int i = 0; i < balken.length; i++) {
            int r = (int) Math.floor(Math.random() * balken.length);
            tausche(i, r);
            incSwap();
            update();
        }
    }

    /**
     * Vertauscht zwei Elemente des Arrays miteinander, indem diese in
     * einer Hilfsvariablen zwischengespeichert werden.
     *
     * @param a Element, das mit b getauscht werden soll
     * @param b Element, das mit a getauscht werden soll
     */
    private void tausche(int a, int b) {
        Balken tmp = balken[a];
        balken[a] = balken[b];
        balken[b] = tmp;
    }

    /**
     * Aktualisiert die Anzeige, indem sie dem entsprechenden Panel
     * das aktuelle Array uebergibt.
     */
    private void update() {
        dp.setArray(balken);
    }

    private void incComp() {
        // The counters are kept only in the text fields and are parsed back on every increment.
        // The fields must always hold a plain integer, as set in the constructor and in
        // actionPerformed.
        int tmp = Integer.parseInt(comp.getText()) + 1;
        comp.setText("" + tmp);
    }

    private void incSwap() {
        int tmp = Integer.parseInt(swap.getText()) + 1;
        swap.setText("" + tmp);
    }

    /**
     * Wird innerhalb des zugeordneten Threads ausgefuehrt und fuehrt je 2
     * aufeinanderfolgende Elemente so oft miteinander, bis sich das Array
     * sortiert hat.
     */
    public void bubbleSort() {
        // There are always length full passes, with no early exit, so comparisons are always
        // length*(length-1).
        for (int d = 0; d < balken.length; d++) {
            for (int i = 0; i < balken.length - 1; i++) {
                incComp();
                if (balken[i].getLaenge() > balken[i + 1].getLaenge()) {
                    tausche(i, i + 1);
                    incSwap();
                    update();
                }
            }
        }
    }

    /**
     * Wird innerhalb des zugeordneten Threads ausgefuehrt und sucht nach
     * dem niedrigsten Element, welches bei nummer d beginnt und dieses mit
     * dem aktuellen Element tauscht bis sich das Array sortiert hat.
     */
    public void selectionSort() {
        for (int d = 0; d < balken.length; d++) {
            int minPos = d;
            for (int i = d; i < balken.length; i++) {
                incComp();
                if (balken[i].getLaenge() < balken[minPos].getLaenge()) {
                    minPos = i;
                }
                // Redraws after every comparison, not only after swaps, so the delay happens n²/2
                // times.
                update();
            }
            // The swap also runs when minPos==d, a no-op that is not counted.
            tausche(minPos, d);
            if (minPos != d) {
                incSwap();
            }
        }
    }

    /**
     * Wird innerhalb des zugeordneten Threads ausgefuehrt und
     * speichert den Wert des aktuellen Elements d in einer Hilfsvariable
     * einzuSortWert, laesst dann j von d abwaerts laufen und ueberschreibt
     * jedes Element balken[j] mit balken[j-1], solange balken[j-1] groesser
     * als einzuSortWert ist. An der freien Stelle j wird der Wert dann
     * eingeordnet und dasselbe Vorgehen mit d+1 fortgesetzt, bis das Array
     * sortiert ist.
     */
    public void insertionSort() {
        for (int d = 1; d < balken.length; d++) {
            int einzuSortWert = balken[d].getLaenge();
            int j = d;
            while (j > 0 && vglGroesser(balken[j - 1].getLaenge(), einzuSortWert)) {
                // Shifts references, so balken[j] and balken[j-1] briefly share one Balken. The
                // moved element is rebuilt from its length afterwards.
                balken[j] = balken[j - 1];
                incSwap();
                j--;
                update();
            }
            // A new object with the same length replaces the original. That is fine because Balken
            // holds only its length.
            balken[j] = new Balken(einzuSortWert);
        }
    }

    /**
     * Wird innerhalb des zugeordneten Threads ausgefuehrt und startet den
     * rekursiven Aufruf der Hilfsmethode quicksortieren von Index 0 bis
     * balken.length-1.
     */
    public void quickSort() {
        quicksortieren(0, balken.length - 1);
    }

    /**
     * Wird innerhalb des zugeordneten Threads ausgefuehrt und nutzt ein
     * Element im Array als Pivot-Element um weitere Vergleiche durchzufuehren.
     * Durchlaeuft dazu den kompletten Bereich links bis rechts Element fuer
     * Element und fuehrt folgende Schritte aus:
     * 1. Durchsuchen von links bis ein groesseres Element als der
     * Pivot-Wert gefunden wird.
     * 2. Durchsuchen von rechts bis ein kleineres Element als der
     * Pivot-Wert gefunden wird.
     * 3. Tausche Elemente an Stellen i und j
     * Wiederhole das bis keine Elemente mehr getauscht werden muessen,
     * also i > j.
     * Anschliessend wird rekursiv mit den Bereichen links bis j und
     * i bis rechts fortgefahren.
     *
     * @param links  niedrigster Index, mit dem die Methode die Sortierung startet
     * @param rechts hoechster Index, bis zu dem die Methode sortiert
     */
    private void quicksortieren(int links, int rechts) {
        // Ranges with one or no element end the recursion.
        if (links < rechts) {
            int p = links;
            int pWert = balken[links].getLaenge();
            int i = links + 1;
            int j = rechts;
            while (i <= j) {
                // Equal values stop both scans and get swapped. This spreads duplicates across
                // both sides.
                while (i <= rechts && vglKleiner(balken[i].getLaenge(), pWert)) {
                    i++;
                }
                while (j >= 0 && vglGroesser(balken[j].getLaenge(), pWert)) {
                    j--;
                }

                if (i <= j) {
                    tausche(i, j);
                    incSwap();
                    i++;
                    j--;
                } else {
                    // Once i > j, the pivot moves to j. The loop then ends and partitioning is
                    // complete.
                    tausche(p, j);
                    incSwap();
                }
                update();
            }
            // Index j, where the pivot now sits, is included on the left again. The right part
            // starts at i.
            quicksortieren(links, j);
            quicksortieren(i, rechts);
        }
    }

    /**
     * Wird innerhalb des zugeordneten Threads ausgefuehrt und mischt das
     * gesamte Array so lange, bis es sortiert ist.
     */
    public void bogoSort() {
        Random r = new Random();
        // Random reshuffles until sorted. The expected time grows factorially, so only small
        // arrays finish in practice.
        while (!istSortiert()) {
            for (int i = 0; i < balken.length; i++) {
                tausche(i, r.nextInt(balken.length));
                incSwap();
                update();
            }
        }
    }

    /**
     * Nimmt eine einfache Sortierung ohne das Beobachten des Vorgangs vor
     *
     * @param pDir Sortierrichtung
     */
    private void sortWithoutAnimation(String pDir) {
        for (int d = 0; d < balken.length; d++) {
            for (int i = 0; i < balken.length - 1; i++) {
                // Bubble sort without counters or redraws. Any direction string other than "up"
                // sorts descending.
                if (pDir.equals("up")) {
                    if (balken[i].getLaenge() > balken[i + 1].getLaenge()) {
                        tausche(i, i + 1);
                    }
                } else {
                    if (balken[i].getLaenge() < balken[i + 1].getLaenge()) {
                        tausche(i, i + 1);
                    }
                }
            }
        }
    }

    /**
     * Ueberprueft, ob das Array aufsteigend sortiert ist.
     *
     * @return True, wenn Array sortiert, False sonst
     */
    private boolean istSortiert() {
        // Arrays with 0 or 1 bars count as sorted.
        for (int d = 0; d < balken.length - 1; d++) {
            incComp();
            if (balken[d].getLaenge() > balken[d + 1].getLaenge()) {
                return false;
            }
        }
        return true;
    }
}
