/*
 * Checks a tree tracker's grounded acceptance, resolution entailment over Formulas, Nunez
 * conjunction and modus ponens, and defeat between evidence arguments.
 */
package com.tallanor.argumentation

import com.tallanor.argumentation.Formula._
import org.junit.Assert._
import org.junit.Test

class ArgumentationTest {
  val (a, b, c) = (Formula("a"), Formula("b"), Formula("c"))

  @Test def acceptsArgumentsOfTheGroundedExtension(): Unit = {
    val tracker = new TreeArgumentTracker
    tracker.addArgument(EvidenceArgument(a, SupportingEvidence(Map(a -> 0.7, -a -> 0.1, TRUE -> 0.2))))
    tracker.addArgument(EvidenceArgument(a -> c, SupportingEvidence(Map((a -> c) -> 0.9, TRUE -> 0.1))))
    // The leaf for c carries 0.7 × 0.9 = 0.63.
    assertEquals(0.63, tracker.leaves.find(_.f == c).get.belief, 1e-9)
    tracker.addArgument(EvidenceArgument(-c, SupportingEvidence(Map(-c -> 0.95, TRUE -> 0.05))))
    // The strong argument for -c leaves only a and -c acceptable.
    assertEquals(Set(a, -c), tracker.getAcceptableArguments.map(_.f))
  }

  @Test def entailsByResolution(): Unit = {
    assertEquals(FALSE, a ^ -a)
    assertEquals(TRUE, (a v b) v -a)
    assertTrue(((a v b) ^ -a) |- b)
    assertTrue(((a v b) ^ (-a v c) ^ -b) |- c)
    assertTrue((a ^ (a -> c)) |- c)
    assertTrue(a |+ b)
    // A nested implication flattens into one Horn clause with body {a, b} and head c.
    assertEquals(HornClause(Set(a, b), c), a -> (b -> c))
  }

  @Test def nunezConjoinsAndConcludes(): Unit = {
    val x = EvidenceArgument(a, SupportingEvidence(Map(a -> 0.6, -a -> 0.1, TRUE -> 0.3), Nunez))
    val y = EvidenceArgument(b, SupportingEvidence(Map(b -> 0.4, -b -> 0.3, TRUE -> 0.3), Nunez))
    val xy = x ^ y
    // Belief 0.4 is the smaller of 0.6 and 0.4, and disbelief 0.3 is the larger of 0.1 and 0.3.
    List(0.4, 0.3, 0.3).zip(List(xy.belief, xy.disbelief, xy.uncertainty)).foreach { case (e, v) => assertEquals(e, v, 1e-9) }
    val rule = EvidenceArgument(a -> c, SupportingEvidence(Map((a -> c) -> 0.9, TRUE -> 0.1), Nunez))
    assertEquals(0.9, x.modusPonens(rule).get.belief, 1e-9)
    // A second argument that is not an implication gives None.
    assertEquals(None, x.modusPonens(EvidenceArgument(b, SupportingEvidence(Map(b -> 1.0), Nunez))))
  }

  @Test def defeatsByPreferenceOrDisbelief(): Unit = {
    val strong = EvidenceArgument(-a, SupportingEvidence(Map(-a -> 0.8, TRUE -> 0.2)))
    val weak = EvidenceArgument(a, SupportingEvidence(Map(a -> 0.3, TRUE -> 0.7)))
    // -a at 0.8 outweighs a at 0.3, but not the other way round.
    assertTrue(strong.defeats(weak))
    assertFalse(weak.defeats(strong))
    // An argument for a itself defeats weak through its disbelief of 0.5.
    assertTrue(EvidenceArgument(a, SupportingEvidence(Map(a -> 0.2, -a -> 0.5, TRUE -> 0.3))).defeats(weak))
  }
}
