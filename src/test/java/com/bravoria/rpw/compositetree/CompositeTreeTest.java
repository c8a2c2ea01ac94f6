package com.bravoria.rpw.compositetree;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * The composite tree the layouts are made of: layers, the background/foreground round trip
 * through serialization, and the visitor rules.
 */
public class CompositeTreeTest {

    // Base{A{a1, a2}, B, C}
    private static CompositeTree base() {
        CompositeTree tree = new CompositeTree("Base");
        CompositeNode a = new CompositeNode("A");
        a.insert(new CompositeNode("a1"));
        a.insert(new CompositeNode("a2"));
        tree.insert(a);
        tree.insert(new CompositeNode("B"));
        tree.insert(new CompositeNode("C"));
        return tree;
    }

    /**
     * Round trip through Java serialization, as a stored delta is read back.
     */
    private static Object roundTrip(Object o) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ObjectOutputStream out = new ObjectOutputStream(bytes);
        out.writeObject(o);
        out.close();
        return new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
    }

    @Test
    public void foregroundKeptWithoutBackgroundSurvivesSerializationAndGoesBackInPlace() throws Exception {
        // Base{A{a1, Y, a2}, X, B, C} where X and Y are foreground
        CompositeTree overlaid = base();
        // Marks every node of the base as background; only nodes later set to true are foreground.
        overlaid.setTreeToLayer(false);
        CompositeNode a = overlaid.getChild("A");
        CompositeNode y = new CompositeNode("Y");
        y.setLayer(true);
        // Y goes between a1 and a2; X, below, goes between A and B.
        a.insert(y, 1);
        CompositeNode x = new CompositeNode("X");
        x.setLayer(true);
        overlaid.insert(x, 1);

        // A clone, so overlaid stays whole for the comparison at the end.
        CompositeTree delta = (CompositeTree) overlaid.clone();
        delta.deleteBackgroundLayer();
        // only the foreground and the path to it are left
        assertEquals(2, delta.getChildCount());
        assertEquals("Y", delta.getChild("A").getChildAt(0).toString());
        assertEquals(1, delta.getChild("A").getChildCount());
        assertTrue(delta.hasChild("X"));

        CompositeTree stored = (CompositeTree) roundTrip(delta);
        CompositeTree rebuilt = base();
        // The foreground is put back between the same background neighbours it had.
        rebuilt.superimpose(stored);

        assertTrue(rebuilt.isEquivalentTo(overlaid));
        assertTrue(rebuilt.getChild("X").getLayer());
        assertTrue(rebuilt.getChild("A").getChild("Y").getLayer());
        assertFalse(rebuilt.getChild("B").getLayer());
    }

    @Test
    public void aForegroundNodeUnderForegroundDoesNotKeepTheNextOnesFromTheirPlace() throws Exception {
        // Base{A{a1, a2}, X{x1}, B, W, C} where X, x1 and W are foreground
        CompositeTree overlaid = base();
        overlaid.setTreeToLayer(false);
        CompositeNode x = new CompositeNode("X");
        x.setLayer(true);
        CompositeNode x1 = new CompositeNode("x1");
        x1.setLayer(true);
        x.insert(x1);
        overlaid.insert(x, 1);
        CompositeNode w = new CompositeNode("W");
        w.setLayer(true);
        // Index 3 gives A, X, B, W, C.
        overlaid.insert(w, 3);

        CompositeTree delta = (CompositeTree) overlaid.clone();
        delta.deleteBackgroundLayer();
        CompositeTree rebuilt = base();
        rebuilt.superimpose((CompositeTree) roundTrip(delta));

        // x1 under X must not be counted among the root's children when W is placed, or W would
        // land one place off.
        assertEquals("W", rebuilt.getChildAt(3).toString());
        assertTrue(rebuilt.isEquivalentTo(overlaid));
    }

    @Test
    public void clearIndicatorsEmptiesEveryNodeAndVisitorsMaySkipASubtree() {
        CompositeTree tree = base();
        tree.getChild("A").insertIndicator(new CompositeIndicator("warning", CompositeIndicator.WARNING));
        tree.getChild("A").getChild("a1").insertIndicator(new CompositeIndicator("error", CompositeIndicator.ERROR));
        tree.insertIndicator(new CompositeIndicator("note"));
        assertTrue(tree.getChild("A").hasIndicator(CompositeIndicator.class));

        tree.clearIndicators();
        final List visited = new ArrayList();
        tree.acceptVisitor(new CompositeVisitor() {
            public void visitNode(CompositeNode theNode) {
                visited.add(theNode.getName());
                // Skipping at A leaves a1 and a2 unvisited, while B and C after it are still
                // visited.
                if (theNode.getName().equals("A"))
                    skipThisSubtree();
            }
        });

        assertEquals("[Base, A, B, C]", visited.toString());
        // a1 was not visited, so this shows that clearIndicators reached it on its own.
        assertFalse(tree.getChild("A").getChild("a1").getIndicators().hasNext());
    }
}
