package com.ups.swingx;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics2D;

import javax.swing.JComponent;
import javax.swing.UIManager;

import org.jdesktop.jxlayer.JXLayer;
import org.jdesktop.jxlayer.plaf.AbstractLayerUI;

/**
 * Stand-in for the maker's com.ups.swingx.XPLayerUI: a jxlayer painter that lets a tool panel draw
 * its framed, titled boxes over itself after the panel is painted.
 */
public abstract class XPLayerUI extends AbstractLayerUI<JComponent> {

    /**
     * Called after the layer is painted, in the layer's coordinates.
     */
    public abstract void customize(Graphics2D g2);

    @Override
    protected void paintLayer(Graphics2D g2, JXLayer<? extends JComponent> l) {
        super.paintLayer(g2, l);
        customize(g2);
    }

    /**
     * Draws a frame with its title on the top edge, over a cleared strip of the background.
     */
    public void paintBorder(Graphics2D g2, int x, int y, int w, int h, String title) {
        FontMetrics fm = g2.getFontMetrics();
        g2.setColor(Color.GRAY);
        g2.drawRoundRect(x, y, w, h, 8, 8);
        g2.setColor(UIManager.getColor("Panel.background"));
        g2.fillRect(x + 8, y - fm.getAscent() / 2, fm.stringWidth(title) + 8, fm.getAscent());
        g2.setColor(Color.BLUE.darker());
        g2.drawString(title, x + 12, y + fm.getAscent() / 2 - 1);
    }
}
