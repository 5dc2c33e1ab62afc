/*
 * Tracks the transform between content laid out in millimetres and the pixels of a scrollable,
 * zoomable view port. mm2pxMatrix converts millimetres to pixels, and matrix stacks the user's pan
 * and zoom on top; the two are composed in that order for drawing and inverted for touch
 * positions. canvasBounds grows as content is laid out, and every scroll or scale ends with
 * rebound, which shifts matrix so the content keeps covering the view port. setViewPort and
 * setInitialScale should be called before scrolling so rebound and the zoom limits see real sizes.
 * Serialization writes the matrices and rectangles as plain float arrays.
 */
package ch.ergon.bossard.arimsmobile.rack.view

import android.graphics.Matrix
import android.graphics.PointF
import android.graphics.RectF
import android.util.Log
import java.io.IOException
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.io.Serializable
import java.util.function.Function
import kotlin.math.max
import kotlin.math.min

class Transformer() : Serializable {

   /**
    * Both are scratch matrices rebuilt on each getter call, so the returned instance is shared and
    * a later call overwrites it.
    */
   private var inverseTransformer = Matrix()
   private var transformer = Matrix()

   /**
    * matrix translating mm to drawing pixels
    */
   private var mm2pxMatrix = Matrix()

   /**
    * matrix representing the transformations on the mm2pxMatrix
    */
   private var matrix = Matrix()
   var canvasBounds:RectF
      private set
   var viewPort:RectF
      private set
   /**
    * scaleFactor is the cumulative zoom applied by matrix; minScaleFactor is its lower limit,
    * expressed relative to the mm-to-px scale.
    */
   private var minScaleFactor = 1f
   private var scaleFactor = 1f

   init {
      canvasBounds = RectF()
      viewPort = RectF()
   }

   fun setViewPort(width: Float, height: Float) {
      viewPort.set(0f, 0f, width, height)
   }

   /**
    * set initial scale of the view
    *
    * @param mm2pxScale mm to px scale
    * @param minScale   minimum display scale
    */
   fun setInitialScale(mm2pxScale: Float, minScale: Float) {
      // For example, mm2pxScale 4 with minScale 2 gives minScaleFactor 0.5, so the user can zoom
      // out to half the initial size.
      this.minScaleFactor = minScale / mm2pxScale
      this.mm2pxMatrix.setScale(mm2pxScale, mm2pxScale)
      Log.d(
         TAG, String.format(
            "setInitialScale: mm2pxScale = %f, minScale = %f, minScaleFactor = %f",
            mm2pxScale,
            minScale,
            this.minScaleFactor
         )
      )
   }

   fun reset() {
      resetCanvasBounds()
      mm2pxMatrix.reset()
   }

   /**
    * Returns the matrix transforming canvas coordinates to the device screen.
    *
    * @return the matrix
    */
   fun getToViewPortMatrix(): Matrix {
      transformer.reset()
      // postConcat applies the mm-to-px scaling first and then the user's pan and zoom.
      transformer.postConcat(mm2pxMatrix)
      transformer.postConcat(matrix)
      return transformer
   }

   fun getToCanvasBoundsMatrix(): Matrix {
      inverseTransformer.reset()
      transformer.reset()
      transformer.postConcat(mm2pxMatrix)
      transformer.postConcat(matrix)
      // If the composed matrix cannot be inverted, invert returns false and leaves
      // inverseTransformer at the identity set by reset.
      transformer.invert(inverseTransformer)
      return inverseTransformer
   }

   fun convertSize(size: Float, matrix: Matrix): Float {
      val vec = floatArrayOf(0f, size)
      // mapVectors ignores translation; with a pure scale matrix the x part stays 0, so 10 mapped
      // with scale 4 gives 40.
      matrix.mapVectors(vec)
      return vec[1] - vec[0]
   }

   fun px2mmF(): Function<Float, Float> {
      return Function { px: Float -> px2mm(px) }
   }

   fun px2mm(px: Float): Float {
      val matrix = Matrix()
      // Only the mm-to-px scale is inverted here, so the user's zoom does not affect the result.
      mm2pxMatrix.invert(matrix)
      return convertSize(px, matrix)
   }

   private val viewPortCanvasBounds: RectF
      get() {
         val matrix = getToViewPortMatrix()
         val transformedBounds = RectF()
         // The result is the content rectangle in view port pixels, which rebound and
         // canScrollHorizontally compare against the view port.
         matrix.mapRect(transformedBounds, canvasBounds)
         return transformedBounds
      }

   fun convertToCanvasCoordinates(posX: Float, posY: Float): PointF {
      val toCanvas = getToCanvasBoundsMatrix()
      val pos = floatArrayOf(posX, posY)
      toCanvas.mapPoints(pos)
      return PointF(pos[0], pos[1])
   }

   // scrolling
   fun scrollBy(distanceX: Float, distanceY: Float) {
      matrix.postTranslate(distanceX, distanceY)
      rebound()
   }

   fun scrollTo(posX: Float, posY: Float) {
      // setTranslate discards the earlier pan and zoom, and preScale then reapplies the current
      // scaleFactor so the zoom level survives the jump.
      matrix.setTranslate(posX, posY)
      matrix.preScale(scaleFactor, scaleFactor)
      rebound()
   }

   // scaling
   fun scaleBy(scaleFactorDelta: Float, focusX: Float, focusY: Float) {
      val previousScaleFactor = scaleFactor
      scaleFactor *= scaleFactorDelta
      Log.d(
         TAG, String.format(
            "scaleBy: scaleDelta = %f, scaleFactor = %f, minScaleFactor = %f",
            scaleFactorDelta,
            scaleFactor,
            minScaleFactor
         )
      )
      val scaleDelta: Float
      // For example, scaleFactor 4 times a delta of 1.5 gives 6, which is above MAX_SCALE; it is
      // clamped to 5, so the matrix is scaled by 5/4 = 1.25.
      if (scaleFactor < minScaleFactor || scaleFactor > MAX_SCALE) {
         // Clamping limits the delta to the part of the step that reaches the limit, so the matrix
         // is not scaled past it and scaleFactor keeps matching the matrix's actual zoom.
         scaleFactor = min(max(scaleFactor, minScaleFactor), MAX_SCALE)
         scaleDelta = scaleFactor / previousScaleFactor
      } else {
         scaleDelta = scaleFactorDelta
      }
      matrix.postScale(scaleDelta, scaleDelta, focusX, focusY)
      rebound()
   }

   private fun rebound() {
      val transformedBounds = viewPortCanvasBounds
      val correction = PointF(0f, 0f)

      // x direction
      if (transformedBounds.width() <= viewPort.width()) {
         correction.x = viewPort.left - transformedBounds.left
      } else if (transformedBounds.right < viewPort.right) {
         correction.x = viewPort.right - transformedBounds.right
      } else if (transformedBounds.left > viewPort.left) {
         correction.x = viewPort.left - transformedBounds.left
      }

      // y direction
      if (transformedBounds.height() <= viewPort.height()) {
         correction.y = viewPort.top - transformedBounds.top
      } else if (transformedBounds.bottom < viewPort.bottom) {
         correction.y = viewPort.bottom - transformedBounds.bottom
      } else if (transformedBounds.top > viewPort.top) {
         correction.y = viewPort.top - transformedBounds.top
      }
      // The correction is a pixel translation applied after the caller's scroll or scale.
      matrix.postTranslate(correction.x, correction.y)
   }

   fun canScrollHorizontally(deltaX: Float): Boolean {
      // check if the canvas can be scrolled horizontally
      // and return true if it can
      val transformedBounds = viewPortCanvasBounds
      val matrix = Matrix()
      // The shift is applied to a copy of the current bounds, so matrix itself is not moved.
      matrix.postTranslate(deltaX, 0F)
      matrix.mapRect(transformedBounds)
      // The result is true only if the shifted content is wider than the view port and still
      // covers both of its edges.
      return if (transformedBounds.width() > viewPort.width()) {
         !(transformedBounds.left > viewPort.left || transformedBounds.right < viewPort.right)
      } else {
         false
      }
   }

   // canvas bounds manipulation
   val topOffset: Float get() = canvasBounds.bottom

   fun resetCanvasBounds() {
      canvasBounds.setEmpty()
   }

   fun setCanvasBounds(bottomRight: PointF) {
      // Bounds only grow; after resetCanvasBounds the left and top stay at 0, so the rectangle
      // spans from the origin to the furthest point seen.
      canvasBounds.right = max(canvasBounds.right, bottomRight.x)
      canvasBounds.bottom = max(canvasBounds.bottom, bottomRight.y)
   }

   fun adjustCanvasBounds(dx: Float, dy: Float) {
      // Unlike setCanvasBounds, this adds the deltas unconditionally, so negative values shrink
      // the bounds.
      canvasBounds.right += dx
      canvasBounds.bottom += dy
   }

   @Throws(IOException::class)
   private fun writeObject(oos: ObjectOutputStream) {
      // The write order must match readObject exactly, because the fields are read back by
      // position.
      oos.writeObject(getMatrixValues(inverseTransformer))
      oos.writeObject(getMatrixValues(transformer))
      oos.writeObject(getMatrixValues(mm2pxMatrix))
      oos.writeObject(getMatrixValues(matrix))
      oos.writeObject(getRectFValues(canvasBounds))
      oos.writeObject(getRectFValues(viewPort))
      oos.writeFloat(minScaleFactor)
      oos.writeFloat(scaleFactor)
   }

   @Throws(ClassNotFoundException::class, IOException::class)
   private fun readObject(ois: ObjectInputStream) {
      inverseTransformer = buildMatrix(ois.readObject() as FloatArray)
      transformer = buildMatrix(ois.readObject() as FloatArray)
      mm2pxMatrix = buildMatrix(ois.readObject() as FloatArray)
      matrix = buildMatrix(ois.readObject() as FloatArray)
      canvasBounds = buildRectF(ois.readObject() as FloatArray)
      viewPort = buildRectF(ois.readObject() as FloatArray)
      minScaleFactor = ois.readFloat()
      scaleFactor = ois.readFloat()
   }

   // Quick access methods for writing and reading the class to and from streams:
   private fun getMatrixValues(matrix: Matrix): FloatArray {
      // An android Matrix is represented by 9 values in row-major order.
      val values = FloatArray(9)
      matrix.getValues(values)
      return values
   }

   private fun buildMatrix(values: FloatArray): Matrix {
      val matrix = Matrix()
      matrix.setValues(values)
      return matrix
   }

   private fun getRectFValues(rectF: RectF): FloatArray {
      return floatArrayOf(rectF.left, rectF.top, rectF.right, rectF.bottom)
   }

   private fun buildRectF(values: FloatArray): RectF {
      return RectF(values[0], values[1], values[2], values[3])
   }

   companion object {
      private const val TAG = "RackViewTransformer"
      private const val MAX_SCALE = 5f
   }
}
