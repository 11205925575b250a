/*
 * Checks AO* belief search with the Tang logic against hand-worked products, and AOSU's
 * substitution, distribution and reframing helpers.
 */
package com.tallanor.aobf

import java.util.ArrayList
import com.Pair
import com.tallanor.DSFrame
import com.tallanor.logics.Tang
import com.tallanor.util.LogicUtils.hF
import com.util.Util
import org.junit.Assert._
import org.junit.Test

class AOBFTest {
  val aobf = new AOBF(new Tang)
  /**
   * Builds a frame on h and not(h) from a dspred predicate: bel on h, 1 − pl on not(h), and the
   * rest on both.
   */
  def fr(h: String, bel: Double, pl: Double) = DSFrame.constructBinaryFrame(Util.createPredicate(s"dspred($h, $bel, $pl)"))
  def kb(fs: DSFrame*) = { val l = new ArrayList[DSFrame]; fs.foreach(l.add); l }
  def kb1 = kb(fr("bird(tweety)", 0.8, 0.9), fr("implies(bird(X), flies(X))", 0.9, 0.95))
  def check(f: DSFrame, bel: Double, pl: Double) = {
    assertEquals(bel, f.getBel(hF(f)), 1e-9)
    assertEquals(pl, f.getPl(hF(f)), 1e-9)
  }

  @Test def ruleOverFactGivesModusPonens(): Unit =
    // Bel is 0.8 × 0.9 = 0.72; the negation gets 0.1 × 0.05, so Pl is 0.995.
    check(aobf.verifyEvidence(kb1, Util.createPredicate("flies(tweety)")), 0.72, 1 - 0.1 * 0.05)

  @Test def factChainAndNoSupport(): Unit = {
    check(aobf.verifyEvidence(kb1, Util.createPredicate("bird(tweety)")), 0.8, 0.9)
    val chain = kb(fr("p(a)", 0.8, 0.9), fr("implies(p(X), q(X))", 0.9, 0.95), fr("implies(q(Y), r(Y))", 0.9, 0.95))
    // The hypothesis comes from the last rule's conclusion r(Y), not the query r(a); 0.8 × 0.9 ×
    // 0.9 = 0.648.
    assertEquals(0.648, aobf.verifyEvidence(chain, Util.createPredicate("r(a)")).getBel("r(Y)"), 1e-9)
    val both = kb(fr("bird(tweety)", 0.8, 0.9), fr("small(tweety)", 0.5, 0.6), fr("implies(and(bird(X), small(X)), flies(X))", 0.9, 0.95))
    // The and-ed antecedents give 0.8 × 0.5 = 0.4, then the rule gives 0.4 × 0.9 = 0.36.
    assertEquals(0.36, aobf.verifyEvidence(both, Util.createPredicate("flies(tweety)")).getBel("flies(X)"), 1e-9)
    val none = aobf.verifyEvidence(kb1, Util.createPredicate("swims(tweety)"))
    assertEquals(List("swims(tweety)", "not(swims(tweety))"), none.getHypotheses.toArray.toList)
    // No kb frame concludes swims, so the root keeps its vacuous frame: Bel 0, Pl 1.
    check(none, 0, 1)
    // A fact with no arguments supports no other query.
    check(aobf.verifyEvidence(kb(fr("raining", 0.9, 0.95)), Util.createPredicate("flies(tweety)")), 0, 1)
    // A cycle of rules is not followed round again.
    val cycle = kb(fr("implies(s(X), t(X))", 0.9, 0.95), fr("implies(t(Y), s(Y))", 0.9, 0.95))
    check(aobf.verifyEvidence(cycle, Util.createPredicate("s(a)")), 0, 1)
  }

  @Test def allSubsAndsEveryCombinationOfMatches(): Unit = {
    val ants = java.util.Arrays.asList(Util.createPredicate("bird(X)"), Util.createPredicate("small(Y)"))
    val subs = AOSU.allSubs(ants, kb(fr("bird(tweety)", 0.8, 0.9), fr("bird(polly)", 0.5, 0.6), fr("small(tweety)", 0.5, 0.6)), new Tang)
    // bird(X) matches two facts and small(Y) matches one, giving 0.8 × 0.5 and 0.5 × 0.5 in kb
    // order.
    assertEquals(List(0.4, 0.25), subs.toArray.toList.map { case f: DSFrame => f.getBel(hF(f)) })
  }

  @Test def refDistAndReframe(): Unit = {
    val kbs = new ArrayList[Pair[Long, ArrayList[DSFrame]]]
    kbs.add(new Pair(1L, kb1)); kbs.add(new Pair(2L, kb()))
    val d = AOSU.refDist(kbs, Util.createPredicate("flies(tweety)"), aobf)
    assertEquals(List("1", "2"), d.getHypotheses.toArray.toList)
    // Each kb id becomes a hypothesis; id 1 gets the 0.72 that its kb gives the query.
    assertEquals(0.72, d.getBel("1"), 1e-9)
    val r = AOSU.reframe(("1", fr("h", 0.3, 0.8)), List("2"))
    assertEquals(0.3, r.getBel("1"), 1e-9)
    assertEquals(0.2, r.getBel("2"), 1e-9)
    // The 0.3 on h lands on id 1, 1 − 0.8 = 0.2 lands on id 2, and 0.5 is left on both.
    assertEquals(0.5, r.getPl("1") - r.getBel("1"), 1e-9)
  }
}
