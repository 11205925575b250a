/*
 * Checks DSFrame sums, normalization and conditioning on hand-worked masses, and the predicate
 * forms of a DSFrameProperty.
 */
package com.tallanor

import com.fol.Variable
import com.util.Util
import org.junit.Assert._
import org.junit.Test

class DSFrameTest {
  @Test def sumsPlOverSetsAndNormalizes(): Unit = {
    val f = DSFrame.constructFrame("a", "b", "c")
    // A vacuous frame puts all mass on {a, b, c}, so Bel(a) is 0 and Pl(a) is 1.
    assertEquals((0.0, 1.0), (f.getBel("a"), f.getPl("a")))
    f.clearMasses()
    f.setMass(2, "a")
    f.setMass(1, "a", "b")
    f.setMass(1, "b", "c")
    // Masses 2, 1, 1 sum to 4 and become 0.5, 0.25, 0.25, so Pl(a) = 0.5 + 0.25 = 0.75 and Pl(b) =
    // 0.25 + 0.25 = 0.5.
    f.normalizeMasses()
    assertEquals((0.5, 0.75, 0.5), (f.getBel("a"), f.getPl("a"), f.getPl("b")))
    f.clearMasses()
    // The masses sum to 0 here, so normalizing changes nothing.
    f.normalizeMasses()
    assertEquals(0.0, f.getPl("a"), 0)
  }

  @Test def conditionsWherePlIsZero(): Unit = {
    val (x, y) = (DSFrame.constructFrame("a", "b"), DSFrame.constructFrame("a", "b"))
    x.setMass(1, "a")
    x.setMass(0, "a", "b")
    y.setMass(0.4, "b")
    y.setMass(0.6, "a", "b")
    val u = x.conditionalUpdate(y, 0.5)
    // Pl of {b} in x is 0, so 0.5 × 0.4 = 0.2 stays on b; 0.5 × 0.6 = 0.3 conditions onto {a} and
    // joins x's discounted 0.5.
    assertEquals((0.8, 0.2, 0.2), (u.getBel("a"), u.getBel("b"), u.getPl("b")))
  }

  @Test def givesPredicateForms(): Unit = {
    val property = new DSFrameProperty(DSFrame.constructBinaryFrame(Util.createPredicate("dspred(p(X), 0.3, 0.8)")))
    val p = property.predicateForm
    assertEquals(("dspred", "p(X)", "p(X)"), (p.getName, p.get(0).toString, property.nonDSPredicateForm.toString))
    assertEquals((0.3, 0.8), (p.get(1).toString.toDouble, p.get(2).toString.toDouble))
    val bound = property.boundForm(Seq(new Variable("X", "bird"))).predicateForm
    assertEquals("p(X:bird)", bound.get(0).toString)
    assertEquals((0.3, 0.8), (bound.get(1).toString.toDouble, bound.get(2).toString.toDouble))
    // The unbound form keeps X untyped after boundForm.
    assertEquals("p(X)", p.get(0).toString)
  }
}
