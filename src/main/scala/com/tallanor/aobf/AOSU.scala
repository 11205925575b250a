package com.tallanor.aobf

import com.Pair
import collection.JavaConversions._
import com.tallanor.DSFrame
import com.fol.Predicate
import java.lang.Iterable
import java.util.{Set => JSet, Map => JMap, List => JList, ArrayList}
import com.tallanor.logics.LogicSystem
import com.tallanor.util.LogicUtils._
import com.util.Util
import com.tallanor.util.Utilities
import com.util.scala.BetterIterables._

class AOSU

object AOSU{
  /**
   * These let a Node stand in for its frame or predicate, as in matches(n, m) below.
   */
  implicit def nodeToFrame(n: Node) = n.frame
  implicit def frameToPred(f: DSFrame) = Util.createPredVars(hF(f))
  implicit def NodeToPred(n: Node) = Util.createPredVars(hF(n.frame))

  // First element whose children are all absent from the set, or null
  def chooseToRemove[T]( s: JSet[T], g: JMap[T, JSet[T]] ) =
    // g(n) goes through the Scala map wrapper, so an element with no entry in g throws
    // NoSuchElementException rather than counting as childless.
    s.find(n => g(n) forall( c =>
      ! (s exists (_ == c))
    )) getOrElse(null)

  def hasSolvedChild( n: Node, g: JMap[Node, JSet[Node]] ) =
    // Throws if n has no entry in g.
    g(n) exists ( _.solved )

  def allSolved(ns: JSet[Node]) = ns forall (_.solved)

  /**
   * minBy and maxBy throw on an empty collection.
   */
  def worstValue( ns: Iterable[Node] ) = ns minBy (_.value)
  def bestValue( ns: Iterable[Node] ) = ns maxBy (_.value)


  def orVal( ns: Iterable[Node], ls: LogicSystem) = ls.orVal( ns.toList.map(_.value):_* )
  def andVal( ns: Iterable[Node], ls: LogicSystem) = ls.andVal( ns.toList.map(_.value):_* )

  // For each antecedent, the knowledge base frames matching it, combined with the logic's "and"
  def allSubs( ants: JList[Predicate], kb: JList[DSFrame], logic: LogicSystem): JList[DSFrame] = collection.JavaConverters.seqAsJavaList(allAndCombinations(
    ants.map(
      a => kb.filter(
        f => matches( a, Util.createPredVars(hF(f)) )
      ).toList
    ).toList, logic
  ))

  // Highest-valued frontier node that is either unexpanded or the root and has a positive value
  def nodeToExpand( root: Node, g: JMap[Node, JSet[Node]], f: JList[Node]) =
    (f filter ( n =>
      if (g.containsKey( n ) && n != root ) false
      else n.value > 0
    )) match {
      case b if b.nonEmpty => b maxBy (_.value)
      // Callers must handle null when no node qualifies.
      case _ => null
    }

  // Combines every frame of each list with every frame of the next
  def allAndCombinations(frames: List[List[DSFrame]], logic: LogicSystem): List[DSFrame] = frames.reduceLeft((f1,f2) => (f1 cross f2).toList map ( f1f2 => logic.and(f1f2._1, f1f2._2)))

  def notIn( antecedent: DSFrame, kb: JList[DSFrame] ) = !kb.exists(f => matches(f, antecedent))

  def inFrontier( n: Node, f: JList[Node] ) = f.exists(m => matches(n, m))

  def containsTarget( frame: DSFrame, target: DSFrame ) =
            getConsOrAnts( target, 0 ) exists { _ exists (
              ant => getConsOrAnts( frame, 1 ) exists { _ exists {
                      con => matches( ant, con )
              }  }
      )}

  def shouldIgnore( p: Predicate, i: JSet[Predicate] ) = i.exists(x => matches(x, p))

  // Builds a frame over the given hypothesis and the others, carrying over belief and plausibility
  def reframe( idf: (String, DSFrame), hsA: List[String]) = idf match { case (hF1, f1) =>
    val a = f1.getBel(hF(f1))
    val b = f1.getPl(hF(f1))
    val nf = DSFrame.constructFrame(
      (hF1 :: hsA).sortWith( (e1,e2) => e1.compareTo(e2) < 0)
    )
    // Cleared first so that only the three masses set below remain.
    nf.clearMasses()
    nf.setMass(a,hF1)
    // Masses are a on the hypothesis alone, 1-b on the others and b-a on the whole set; e.g. bel
    // 0.3, pl 0.8 gives 0.3, 0.2 and 0.5, already summing to 1.
    nf.setMass(1-b,hsA:_*)
    // Sorted the same way as at construction, so this set is listed in the frame's own order.
    nf.setMass(b-a,(hF1 :: hsA).sortWith( (e1,e2) => e1.compareTo(e2) < 0):_*)
    nf.normalizeMasses()
    nf
  }

  def fuse( a: DSFrame, b: DSFrame ) = Utilities.conditionalFusion(a, b)

  // Verifies the query against each knowledge base, reframes the results and fuses them
  def refDist( kbs: ArrayList[Pair[Long, ArrayList[DSFrame]]], query: Predicate, aobf: AOBF ) = kbs.map(
      p => (p.car.toString, (p.car.toString, aobf.verifyEvidence(p.cdr, query)))
      ).unzip match { case (ids, frames) => frames.map(
      f => reframe(f, ids.toList.filterNot(_ == f._1))
      ).reduceLeft((x,y) => fuse(x,y)) }

}
