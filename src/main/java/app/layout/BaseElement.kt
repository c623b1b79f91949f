package app.layout

import javax.xml.namespace.QName

abstract class BaseElement() {
  // 0 for instances made with the index constructor; toString then gives the simple class name
  var state = 1

  var startIndex = 0

  var endIndex = 0

  /**
   * Only this constructor sets state to 0; the no-argument primary one keeps 1.
   */
  constructor(startIndex: Int = 0, endIndex: Int = 0) : this() {
    this.state = 0
    this.startIndex = startIndex
    this.endIndex = endIndex
  }

  /* left out of the build: member on obfuscated types (Z.c_2, Z.I0_2) and render classes no file holds; nothing extends BaseElement (README)
  abstract fun render(ic: ProgressTracker, ls: Z.c_2, parent: Z.I0_2, side: SeriesData, vm: RenderContext)
  */

  abstract fun getName(): String

  abstract fun getValue(): Any?

  abstract fun getChildren(): List<Any?>

  /* left out of the build: member on an obfuscated type (j8.M_2) no file names; nothing extends BaseElement (README)
  abstract fun getType(): j8.M_2?
  */

  abstract fun getQName(): QName?

  abstract fun getPrefix(): String

  abstract fun getNamespace(): String?

  abstract val isOptional: Boolean

  abstract val isRepeated: Boolean

  abstract val isNillable: Boolean

  abstract fun isAbstract(): Boolean

  abstract fun getMaxOccurs(): Int

  abstract fun isMixed(): Boolean

  abstract fun reset()

  abstract fun validate()

  abstract fun prepare()

  abstract fun close()

  abstract fun isEmpty(): Boolean

  abstract val isValid: Boolean

  /* left out of the build: member on an obfuscated type (Z.a_2) no file names; nothing extends BaseElement (README)
  /**
   * Returns null unless a subclass overrides it.
   */
  open fun measure(c: ProgressTracker): Z.a_2? = null
  */

  public override fun toString(): String = when (state) {
		// orEmpty covers anonymous classes, whose simpleName is null.
		0 -> this::class.simpleName.orEmpty()
		else -> super.toString()
	}
}
