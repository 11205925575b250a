package com.tallanor.aobf

import java.util.{ArrayList, Collections, HashMap => JHashMap, HashSet => JHashSet, LinkedHashSet, List => JList, Set => JSet}
import scala.collection.JavaConverters._
import com.fol.Predicate
import com.tallanor.DSFrame
import com.tallanor.logics.LogicSystem
import com.tallanor.util.LogicUtils.{getAntecedents, hF, predForm}
import AOSU._

/**
 * AO* search for the belief in a query. A query is an OR node over the kb frames that conclude it
 * (facts, solved at once, and rules); a rule is an AND node over its antecedents, each a kb fact or
 * a new query. A solved rule concludes logic.modusPonens(its antecedents' frames and-ed, rule).
 */
class AOBF(logic: LogicSystem) {
  def verifyEvidence(kb: JList[DSFrame], query: Predicate): DSFrame = {
    val g = new JHashMap[Node, JSet[Node]]
    val f = new ArrayList[Node]
    val ign = new JHashSet[Predicate]
    def bel(fr: DSFrame): java.lang.Double = fr.getBel(hF(fr))
    // A query node; one that repeats an earlier query (as in a cycle of rules) is dead: value 0.
    def goal(p: Predicate) = {
      val v = if (shouldIgnore(p, ign)) 0.0 else 1.0
      ign.add(p)
      new Node(DSFrame.constructFrame(p.toString, s"not($p)"), v, false)
    }
    val root = goal(query)
    f.add(root)
    var n = nodeToExpand(root, g, f)
    while (n != null && !root.solved) {
      f.remove(n)
      val kids = if (kb.contains(n.frame)) getAntecedents(n.frame).asScala.map { a =>
        val s = allSubs(Collections.singletonList(a), kb, logic)
        if (s.isEmpty) goal(a) else new Node(s.get(0), bel(s.get(0)), true)
      } else kb.asScala.filter(containsTarget(_, n.frame)).map { k =>
        if (predForm(k).getName == "implies") new Node(k, k.getPl(hF(k)), false) else new Node(k, bel(k), true)
      }
      g.put(n, new LinkedHashSet[Node](kids.asJava))
      f.addAll(kids.filterNot(_.solved).asJava)
      // Revise the values and solved marks from n up to the root.
      val s = new JHashSet[Node]
      s.add(n)
      while (!s.isEmpty) {
        val m = chooseToRemove(s, g).asInstanceOf[Node] // typed Any: getOrElse(null) on a T
        s.remove(m)
        val ks = g.get(m)
        if (!m.solved) {
          if (ks.isEmpty) m.value = 0.0
          else if (kb.contains(m.frame)) {
            m.value = andVal(ks, logic)
            if (allSolved(ks)) {
              m.frame = logic.modusPonens(ks.asScala.map(_.frame).reduceLeft(logic.and), m.frame)
              m.value = bel(m.frame)
              m.solved = true
            }
          } else {
            m.value = orVal(ks, logic)
            if (hasSolvedChild(m, g)) {
              val b = bestValue(ks.asScala.filter(_.solved).asJava)
              m.frame = b.frame
              m.value = b.value
              m.solved = true
            }
          }
          g.asScala.foreach { case (p, c) => if (c.contains(m)) s.add(p) }
        }
      }
      n = nodeToExpand(root, g, f)
    }
    root.frame
  }
}
