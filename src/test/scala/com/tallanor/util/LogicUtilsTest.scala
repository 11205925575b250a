/*
 * Checks rule chaining by benavoli, the positive and negative hypotheses of a frame, antecedent
 * extraction, query matching and the conflict measures of dspred terms.
 */
package com.tallanor.util

import com.tallanor.DSFrame
import com.tallanor.util.LogicUtils._
import com.fol.Term
import com.util.Util
import org.junit.Assert._
import org.junit.Test
import scala.collection.JavaConverters._

class LogicUtilsTest {
  def frame(h: String, bel: Double, pl: Double) = DSFrame.constructBinaryFrame(Util.createPredicate(s"dspred($h, $bel, $pl)"))

  @Test def chainsRulesByBenavoli(): Unit = {
    val aIc = benavoli(frame("implies(a(x), b(x))", 0.8, 0.9), frame("implies(b(x), c(x))", 0.5, 0.7))
    assertEquals("implies(a(x), c(x))", hF(aIc))
    assertEquals(0.4, aIc.getBel("implies(a(x), c(x))"), 1e-9)
    assertEquals(0.03, aIc.getBel("not(implies(a(x), c(x)))"), 1e-9)
    // Bel is 0.8 × 0.5 = 0.4 and disbelief is 0.1 × 0.3 = 0.03, so Pl is 0.97.
    assertEquals(0.97, aIc.getPl("implies(a(x), c(x))"), 1e-9)
  }

  @Test def findsHypothesesAntecedentsAndMatches(): Unit = {
    val f = DSFrame.constructFrame("not(p)", "p")
    // hF picks p even though it is listed second.
    assertEquals(("p", "not(p)"), (hF(f), hA(f)))
    assertEquals(List("a(X)", "b(X)"), getAntecedents(frame("implies(and(a(X), b(X)), c(X))", 1, 1)).asScala.map(_.toString))
    // A frame that is not a rule gives its own hypothesis as its antecedent.
    assertEquals(List("p"), getAntecedents(f).asScala.map(_.toString))
    val q = Util.createPredicate("flies(tweety)")
    assertTrue(matches(q, Util.createPredicate("flies(X)")))
    // Matching one conjunct of an and is enough.
    assertTrue(matches(q, Util.createPredicate("and(flies(X), flies(tweety))")))
    assertFalse(matches(q, Util.createPredicate("bird(X)")))
  }

  @Test def keepsConflictingEvidence(): Unit = {
    val conflicted: Term = Util.createPredicate("dspred(p, 0.5, 0.5)")
    assertEquals(0.0, levelOfConflict(conflicted), 1e-9)
    val ps = Set[Term](conflicted, Util.createPredicate("dspred(q, 0.9, 0.95)"), Util.createPredicate("p(0.5, 0.5)"))
    // Only the dspred term whose bel equals its pl is kept; neither q's evidence nor p(0.5, 0.5)
    // is.
    assertEquals(Set(conflicted), conflictSet(ps.asJava).asScala)
    // A dspred with no numbers gets level 1.
    assertEquals(1.0, levelOfConflict(Util.createPredicate("dspred(p)")), 0)
  }
}
