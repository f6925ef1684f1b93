package anat.view;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.text.JTextComponent;

/**
 * Keeps the focus in a text field until it holds a number between min and max, both included. An
 * empty field passes. A non-empty message is shown when the value is refused.
 */
public class MinMaxVerifier extends InputVerifier {

    private double min;
    private double max;
    private String message;

    public MinMaxVerifier(double min, double max, String message) {
        this.min = min;
        this.max = max;
        this.message = message;
    }

    @Override
    public boolean verify(JComponent input) {
        // A component that is not a text component fails here with a ClassCastException, so attach
        // this verifier only to text fields.
        String text = ((JTextComponent) input).getText().trim();
        if (text.isEmpty()) {
            return true;
        }
        try {
            double value = Double.parseDouble(text);
            // Both bounds are included. NaN fails both comparisons, so the text "NaN" is refused.
            if (value >= min && value <= max) {
                return true;
            }
        } catch (NumberFormatException ex) {
            // refused below
        }
        // A null or empty message refuses the value without a dialog.
        if (message != null && !message.isEmpty()) {
            JOptionPane.showMessageDialog(input, message);
        }
        return false;
    }
}
