/*
 * Models propositional formulas as literals, conjunctions, disjunctions and Horn clauses, with
 * operators that simplify as they combine, such as collapsing complementary literals to TRUE or
 * FALSE. Entailment is checked by refutation: implies asks contradicts whether this together with
 * -f is unsatisfiable. contradicts turns each formula into a set of clauses, and _contradicts
 * resolves pairs of them until it reaches a fixpoint or derives FALSE.
 */
package com.tallanor.argumentation

import com.util.scala.BetterIterables._

sealed trait Formula {
  /**
   * Adding a premise to a Horn clause extends its antecedents, so a -> (b -> c) gives (b ^ a) ->
   * c. Otherwise the result is TRUE if this already entails f, or a one-antecedent Horn clause if
   * not.
   */
  def ->(f: Formula): Formula = f match {
    case Formula.HornClause(ants, con) => Formula.HornClause(ants + this, con)
    case other => if (this |- other) Formula.TRUE else Formula.HornClause(Set(this),other)
  }
  def <->(f: Formula) = (-this v f) ^ (-f v this)
  def ^(f: Formula) = and(f)
  def v(f: Formula) = or(f)
  def unary_- = negate
  def |-(f: Formula) = implies(f)
  def |+(f: Formula) = !implies(f)

  def negate: Formula
  def and(f: Formula): Formula
  def or(f: Formula): Formula

  /**
   * This entails f exactly when this together with -f contradicts.
   */
  def implies(f: Formula) = Formula.contradicts(this, -f)

  /* How many literals in this clause contradict a literal in f?
     This assumes that both Formulae have been reduced to CNF. */
  def complimentaryLiteralsCount(f: Formula): Int = 0
}

object Formula {
  def apply(name: String): Formula = GroundTerm(name)

  private case class GroundTerm(name: String, negated: Boolean = false) extends Formula {
    override def negate = GroundTerm(name, !negated)
    /**
     * Complementary literals collapse, so a ^ -a is FALSE. A non-literal argument is passed the
     * other way round so that its own and can simplify.
     */
    override def and(f: Formula): Formula = if (this == -f) FALSE else f match {
      case t: GroundTerm => Conjunction(Set(this, t))
      case _ => f ^ this
    }
    override def or(f: Formula): Formula = if (this == -f) TRUE else f match {
      case t: GroundTerm => Disjunction(Set(this, t))
      case _ => f v this
    }

    /**
     * Gives 1 when f is this literal's negation or a disjunction containing it, so a against (-a v
     * b) gives 1.
     */
    override def complimentaryLiteralsCount(f: Formula): Int = f match {
      case Disjunction(ts) => if (ts.contains(-this)) 1 else 0
      case g: GroundTerm => if (this == -g) 1 else 0
      case _ => 0
    }

    override def toString = if (!negated) name else "-" + name
  }

  // CNF
  private case class Conjunction(terms: Set[Formula]) extends Formula {
    /**
     * De Morgan: -(a ^ b) is built as -a v -b.
     */
    def negate = terms map {
      _.negate
    } reduce {
      _ v _
    }
    def and(f: Formula): Formula = f match {
      case FALSE => FALSE
      case TRUE => this
      case Conjunction(ts) => Conjunction(this.terms ++ ts)
      case hc: HornClause => hc ^ this
      case _ => Conjunction(terms + f)
    }

    def or(f: Formula): Formula = f match {
      case TRUE => TRUE
      case FALSE => this
      // Distributes or over and, so (a ^ b) v (c ^ d) becomes (a v c) ^ (a v d) ^ (b v c) ^ (b v
      // d).
      case Conjunction(ts) => (terms cross ts) map {case (a,b) => a v b} reduce { _ ^ _ }
      case hc: HornClause => hc v this
      case z: Formula => terms map {_ v z} reduce { _ ^ _ }
    }

    /**
     * Unlike the trait's ->, this skips the entailment check and uses all terms directly as
     * antecedents.
     */
    override def ->(f: Formula): HornClause = HornClause(terms, f)

    override def toString = terms.mkString(" ^ ")
  }

  // Should never contain a Conjunction
  private case class Disjunction(terms: Set[Formula]) extends Formula {
    def negate = terms map {
      _.negate
    } reduce {
      _ ^ _
    }
    def and(f: Formula): Formula = f match {
      case FALSE => FALSE
      case TRUE => this
      case c: Conjunction => c ^ this
      case hc: HornClause => hc ^ this
      case z: Formula => Conjunction(Set(z, this))
    }
    def or(f: Formula): Formula = f match {
      case TRUE => TRUE
      // The union is folded through or, so for literal terms a complement already present turns
      // the result into TRUE.
      case Disjunction(ts) => (terms ++ ts) reduce {_ v _}
      case c: Conjunction => c v this
      case g: GroundTerm => if (terms.contains(-g)) TRUE else Disjunction(terms + g)
      case hc: HornClause => hc v this
      case FALSE => this
    }

    override def complimentaryLiteralsCount(f: Formula): Int = f match {
      // Counts the literals of f whose negation is in this. For example, (a v b) against (-a v -b
      // v c) gives 2, and _contradicts resolves only pairs whose count is exactly 1.
      case Disjunction(ts) => (ts.map{_.negate} & terms).size
      case g: GroundTerm => if (terms.contains(-g)) 1 else 0
      case _ => 0
    }

    override def toString = terms.mkString("(", " v ", ")")
  }

  case class HornClause(anticedents: Set[Formula], consequent: Formula) extends Formula {
    def negate = -toDisjunction

    /**
     * (a ^ b) -> c becomes (-a v -b v c).
     */
    def toDisjunction: Formula = Disjunction(anticedents.map(-_) + consequent)

    def and(f: Formula): Formula = f match {
      case other: HornClause if (Conjunction(this.anticedents) |- other.consequent) => this.toDisjunction ^ other.toDisjunction
      case other: HornClause if (Conjunction(other.anticedents) |- this.consequent) => this.toDisjunction ^ other.toDisjunction
      // Chains clauses, so a -> b and (b ^ d) -> c yield (a ^ d) -> c.
      case HornClause(as, c) if as.contains(consequent) => HornClause((anticedents ++ as) - consequent, c)
      case HornClause(as, c) if anticedents.contains(c) => HornClause((anticedents ++ as) - c, consequent)
      // Modus ponens: a known antecedent is removed, so ((a ^ b) -> c) ^ a gives b -> c. If it was
      // the last antecedent, the next case returns only the consequent.
      case z: Formula if anticedents.contains(z) && (anticedents - z).nonEmpty => HornClause(anticedents - z, consequent)
      case z: Formula if anticedents.contains(z) => consequent
      case z: Formula => toDisjunction ^ z
    }

    def or(f: Formula): Formula = toDisjunction v f
    
    override def toString = anticedents.mkString("(", " ^ ", ") -> ") + consequent
  }

  object FALSE extends Formula  {
    val negate = TRUE
    def and(f: Formula) = FALSE
    def or(f: Formula) = f
    override def toString = "FALSE"
  }
  object TRUE extends Formula {
    val negate = FALSE
    def and(f: Formula) = f
    def or(f: Formula) = TRUE
    override def toString = "TRUE"
  }

  /* Material implication: -a v b */
  object Implication {
    def apply(a: Formula, b: Formula) = -a v b
  }

  /**
   * FALSE contradicts anything and TRUE nothing. A Horn clause is resolved through its disjunction
   * form.
   */
  def contradicts(ts: Formula, f: Formula): Boolean = ts match {
    case Conjunction(terms) => _contradicts(terms, f)
    case d: Disjunction => _contradicts(Set(d), f)
    case hc: HornClause => _contradicts(Set(hc.toDisjunction), f)
    case g: GroundTerm => _contradicts(Set(g), f)
    case FALSE => true
    case TRUE => false
  }

  /**
   * Rebuilds a resolvent from the leftover literals. None marks an empty resolvent.
   */
  def disjoin(terms: Set[Formula]): Option[Formula] = terms.size match {
    case 0 => None
    case 1 => Some(terms.head)
    case _ => Some(Disjunction(terms))
  }

  def _contradicts(terms: Set[Formula], f: Formula): Boolean = {
    // A conjunction f adds each of its clauses separately.
    var openSet = f match {
      case Conjunction(fs) => terms ++ fs
      case z: Formula => terms + z
    }
    var copy: Set[Formula] = null

    // copy starts as null, so the first check always passes. Each pass resolves every pair in a
    // snapshot and stops once a pass adds nothing or the set has been emptied.
    while (openSet.nonEmpty && openSet != copy) {
      copy = openSet
      copy foreach {a =>
        copy foreach {b =>
          // The nonEmpty check stops the pass from adding resolvents after a contradiction has
          // cleared the set.
          if (a.complimentaryLiteralsCount(b) == 1 && openSet.nonEmpty) {
            ((a, b) match {
              case (Disjunction(as), Disjunction(bs)) =>
                // (a v b) and (-a v c) resolve to (b v c).
                disjoin(as.filterNot(c => bs.contains(-c)) ++ bs.filterNot(d => as.contains(-d)))
              case (Disjunction(as), b: Formula) => disjoin(as.filterNot(_ == -b))
              case (a: Formula, Disjunction(bs)) => disjoin(bs.filterNot(_ == -a))
              // Two clashing non-disjunctions, such as a and -a, contradict directly.
              case (a, b) => Some(FALSE)
            }) match {
              case None => // Empty resolvent, nothing to add
              case Some(FALSE) => openSet = Set.empty // There's a contradiction (example: {a} and {-a})
              case Some(thingElse) => openSet += thingElse
            }
          }
        }
      }
    }
    // An empty set means FALSE was derived.
    openSet.isEmpty
  }
}
