/*
 * Helpers for belief frames whose hypotheses are logic strings. They pick a frame's main
 * hypothesis, parse it into predicates, chain two implication frames into one, match terms by
 * binding, and score belief/plausibility terms for conflict. hF is the shared starting point: hA,
 * benavoli, predForm and getConsOrAnts all build on the hypothesis it picks.
 */
package com.tallanor.util

import com.fol.{Predicate, Symbol, Term}
import com.fol.util.PragUtil
import scala.collection.JavaConverters._
import java.util.{HashSet => JHashSet, Set => JSet}

import com.tallanor.DSFrame
import com.util.Util

object LogicUtils {
  // the hypothesis with the fewest leading "not(" prefixes
  def hF(f: DSFrame): String = {
    val n = "not("
    // Counts case-insensitive leading "not(" prefixes recursively, e.g. "not(not(p))" gives 2.
    def numNots(s: String) : Int = if(s.toLowerCase.startsWith(n)) 1 + numNots(s.drop(n.length)) else 0
    // sortBy is stable, so ties keep the order that getHypotheses returned.
    val bestF = f.getHypotheses.asScala.toList.map(x => (x, numNots(x))).sortBy(x => x._2).asJava.get(0)
    return(bestF._1)
  }
  // negation of hF
  def hA(f: DSFrame): String = "not(" + hF(f) + ")"

  def benavoli(aIb: DSFrame, bIc: DSFrame): DSFrame = {
    // The antecedent is the first argument of aIb's main predicate, and the consequent below is
    // the second argument of bIc's.
    val antecedent = com.util.Util.createPredVars(hF(aIb)).get(0) match {
      case x: Predicate =>
        x.toCoreString
      case x =>
        println("ERROR CASTING AS PRED")
        x.toCoreString
    }
    val consequent = com.util.Util.createPredVars(hF(bIc)).get(1) match {
      case x: Predicate =>
        x.toCoreString
      case x =>
        println("ERROR CASTING AS PRED")
        x.toCoreString
    }
    val aIcF = s"implies($antecedent, $consequent)"
    val aIcA = "not(" + aIcF + ")"
    val aIc = DSFrame.constructFrame(aIcF, aIcA)
    // Both premises must hold, e.g. belief 0.8 and 0.5 gives mF = 0.4. mA multiplies the two
    // disbeliefs, and whatever remains goes to the pair of hypotheses.
    val mF = aIb.getBel(hF(aIb)) * (bIc.getBel(hF(bIc)))
    val mA = (1 - aIb.getPl(hF(aIb))) * (1 - bIc.getPl(hF(bIc)))
    aIc.clearMasses()
    aIc.setMass(mF, aIcF)
    aIc.setMass(mA, aIcA)
    aIc.setMass(1 - (mF + mA), aIcF, aIcA)
    aIc.normalizeMasses()
    return(aIc)
  }

  /**
   * '-' characters are dropped before parsing.
   */
  def predForm(frame: DSFrame): Predicate = Util.createPredicate(hF(frame).filterNot(x => x == '-'))
  def folForm(frame: DSFrame): Symbol = Util.createSymbol(hF(frame).filterNot(x => x == '-'))
  def getAntecedents(f: DSFrame): java.util.List[Predicate] = {
    getConsOrAnts(f, 0) match {
      case Some(x) => x.asJava
      case None => scala.collection.mutable.Buffer[Predicate]().asJava
    }
  }
  /**
   * cOa picks the argument of "implies": 0 gives antecedents, 1 gives consequents. A formula that
   * isn't an implication is returned whole, and an "and" is split into its arguments.
   */
  def getConsOrAnts(f: DSFrame, cOa: Int): Option[List[Predicate]] = {
    val predicate = predForm(f)
    if(predicate != null) {
      if (predicate.getName != "implies")
        Some(List(predicate))
      else {
        if (predicate.getArgs.get(cOa).isInstanceOf[Predicate]) {
          if (predicate.getArgs.get(cOa).asInstanceOf[Predicate].getName != "and")
            Some(List(predicate.getArgs.get(cOa).asInstanceOf[Predicate]))
          else
            Some(predicate.getArgs.get(cOa).asInstanceOf[Predicate].getArgs.asScala.toList.map(x => x.asInstanceOf[Predicate]))
        }
        else
          None
      }
    } else None
  }

  def matches(query: Term, candidate: Symbol) : Boolean = {
    candidate match {
      case c: Term => {
        // A candidate with no args matches only by binding.
        Option(PragUtil.getTermBindings(query, c)).isDefined || {
          var a = !c.getArgs.isEmpty
          for (arg <- c.getArgs.asScala) {
            a = a && matches(query, arg)
          }
          a
        }
      }
      case _ => false
    }
  }

  def matchesWithChecks(queryAntecedents: List[Term], ruleAntecedents: List[Term]): Boolean = {
    println(s"MATCHING WITH CHECKS:\n$queryAntecedents\n$ruleAntecedents")
    // no extra checks are implemented yet
    def checksOut(t: Term): Boolean = false
    // An empty rule list always passes.
    ruleAntecedents.forall(rAnt => queryAntecedents.exists(qAnt => Option(PragUtil.getTermBindings(rAnt, qAnt)).isDefined) || checksOut(rAnt))
  }

  def conflictSet(ps: JSet[Term]): JSet[Term] = {
    val s: JSet[Term] = new JHashSet[Term]
    // Keeps only "dspred" terms with a conflict level under 0.1.
    s.addAll(ps.asScala.filter(p => p.getName == "dspred" && levelOfConflict(p) < 0.1).asJava)
    s
  }

  def levelOfConflict(p: Term): Double = {
    val alpha: Double = p.getArgs.asScala.toList match {
      case List(obj, bel, pl) => bel.toString.toDouble
      case _ => return(1.0)
    }
    val beta: Double = p.getArgs.asScala.toList match {
      case List(obj, bel, pl) => pl.toString.toDouble
      case _ => return(1.0)
    }
    val denom: Double = 1+beta-alpha
    println("abd: " + alpha + "," + beta + "," + denom)
    // For bel = pl = 0.5, denom is 1 and each term is 0.5 * log2(0.5) = -0.5, so loc = 0.
    val loc = 1 + (beta/denom)*log2(beta/denom) + ((1-alpha)/denom)*log2((1-alpha)/denom)
    println("loc: " + loc)
    loc
  }

  def log2(x: Double): Double = scala.math.log(x) / scala.math.log(2)
}
