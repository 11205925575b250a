/*
 * Checks the and, or, not, implication and modus ponens frames of the Tang and Nunez logics, and
 * conditional adaptation and fusion, by their three masses on a hypothesis.
 */
package com.tallanor.logics

import com.tallanor.DSFrame
import com.util.Util
import org.junit.Assert._
import org.junit.Test
import scala.collection.JavaConverters._

class LogicsTest {
  def frame(h: String, bel: Double, pl: Double) = DSFrame.constructBinaryFrame(Util.createPredicate(s"dspred($h, $bel, $pl)"))
  /** bel, mass on the negation and mass on both, of the frame's first hypothesis */
  def masses(f: DSFrame, h: String) = List(f.getBel(h), 1 - f.getPl(h), f.getPl(h) - f.getBel(h))
  def assertMasses(expected: List[Double], f: DSFrame, h: String) =
    expected.zip(masses(f, h)).foreach { case (e, m) => assertEquals(e, m, 1e-9) }

  @Test def tang(): Unit = {
    val tang = new Tang
    val (x, y) = (frame("x", 0.5, 0.8), frame("y", 0.4, 0.9))
    val and = tang.and(x, y)
    assertEquals(List("and(x, y)", "not(and(x, y))"), and.getHypotheses.asScala)
    // Bel is 0.5 × 0.4 = 0.2; the negation gets 0.2 × 0.1 = 0.02 from x's and y's disbelief; the
    // rest is 0.78.
    assertMasses(List(0.2, 0.02, 0.78), and, "and(x, y)")
    assertEquals((0.2, 0.4), (tang.andVal(0.5, 0.4), tang.orVal(0.2, 0.6)))
    assertMasses(List(0.45, 0.15, 0.4), tang.or(x, y), "or(x, y)")
    // Negation swaps belief and disbelief, giving 0.2 and 0.5, with 0.3 left on both.
    assertMasses(List(0.2, 0.5, 0.3), tang.not(x), "not(x)")
    assertMasses(List(0.45, 0.15, 0.4), tang.implies(x, y), "implies(x, y)")
    val rule = frame("implies(bird(tweety), flies(tweety))", 0.9, 0.95)
    // 0.8 × 0.9 = 0.72 and 0.1 × 0.05 = 0.005.
    assertMasses(List(0.72, 0.005, 0.275), tang.modusPonens(frame("bird(tweety)", 0.8, 0.9), rule), "flies(tweety)")
    val reverse = tang.reverseModusPonens(frame("q", 0.2, 0.4), frame("implies(p, not(q))", 0.9, 0.95))
    assertEquals(List("not(q)", "q"), reverse.getHypotheses.asScala)
    assertEquals(0.18, reverse.getBel("q"), 1e-9)
    // 0.18 = 0.2 × 0.9 and 0.03 = 0.6 × 0.05, where 0.6 = 1 − 0.4.
    assertEquals(0.03, reverse.getBel("not(q)"), 1e-9)
  }

  @Test def nunez(): Unit = {
    val nunez = new Nunez
    // 0.3 is the smaller belief and 0.2 is the larger disbelief of the two frames.
    assertMasses(List(0.3, 0.2, 0.5), nunez.and(frame("x", 0.6, 0.9), frame("y", 0.3, 0.8)), "and(x, y)")
    assertMasses(List(0.6, 0.1, 0.3), nunez.or(frame("x", 0.6, 0.9), frame("y", 0.3, 0.8)), "or(x, y)")
    val rule = frame("implies(bird(tweety), flies(tweety))", 0.9, 0.95)
    assertMasses(List(0.9, 0.05, 0.05), nunez.modusPonens(frame("bird(tweety)", 0.8, 0.9), rule), "flies(tweety)")
    // A premise with no belief leaves the conclusion vacuous.
    assertMasses(List(0.0, 0.0, 1.0), nunez.modusPonens(frame("bird(tweety)", 0.0, 0.05), rule), "flies(tweety)")
    try { nunez.reverseModusPonens(rule, rule); fail() } catch { case e: Exception => }
  }

  @Test def adaptsAndFuses(): Unit = {
    val x = DSFrame.constructFrame("p", "not(p)")
    x.setMass(0.5, "p")
    x.setMass(0.2, "not(p)")
    x.setMass(0.3, "p", "not(p)")
    val y = DSFrame.constructFrame("p", "not(p)")
    y.setMass(0.8, "p")
    y.setMass(0.2, "p", "not(p)")
    assertMasses(List(0.54, 0.184, 0.276), new ConditionalAdaptation().adapt(x, y), "p")
    // These are the averages of x conditioned on y (0.9, 0.04, 0.06) and y conditioned on x (0.74,
    // 0.2, 0.06).
    assertMasses(List(0.82, 0.12, 0.06), new ConditionalAdaptation().fuse(x, y), "p")
    // The conflict 0.2 × 0.8 = 0.16 joins 0.3 × 0.2 = 0.06 on the whole frame, giving 0.22.
    assertMasses(List(0.74, 0.04, 0.22), new YagerCondAdaptation().fuse(x, y), "p")
  }
}
