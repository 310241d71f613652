/*
 * Builds Android Path outlines for a catalogue of ShapeType values, each fitted to the box whose
 * top-left corner is (x, y) and whose size is width by height, in canvas coordinates where y grows
 * downward. createPath picks the route by type. The heart comes from encoded path data through
 * PathParser and PathUtils, circle, rectangle and ellipse come from Path's own primitives, and
 * most other types go to buildPoints for a vertex array in absolute coordinates. createPath joins
 * those vertices with straight segments and hands the flip flags to PathUtils.applyFlags. All
 * methods are static, and no state is kept between calls.
 */
package unnamed;

import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.Log;

/**
 * Every member is static and there are no fields, so calls need no instance or set-up and can be
 * made in any order.
 */
public class ShapeGeometry {
	/**
	 * Returns a path in the same coordinate space as x and y, or null when no outline can be built
	 * for the type. The heart is tested first and returns at once, so the later chain never sees
	 * it. Circles1 also returns early. Rectangle and Ellipse fall through to the final return.
	 */
	public static Path createPath(ShapeType shapetype,float x, float y, float width, float height,boolean flipH, boolean flipV) {
		// Stays at zero for every call made from here, and needsRotation returns false for zero,
		// so buildPoints never rotates points on this route.
		double angle = 0.0f;
		Path path = null;

		// heart
		if (shapetype == ShapeType.Heart) {
			// Unlike the other branches, the box centre (x + width / 2, y + height / 2) is passed
			// rather than the corner. The flip flags go to PathUtils.createPath here, so
			// applyFlags at the end of this method is not reached for the heart.
			return PathUtils.createPath(new PathParser(
					"3040|5248|2892|5206|2475|4874|1787|4255|1035|3583|553|3062|341|2692|113|2309|0|1937|0|1576|0|1260|86|977|259|727|418|492|640|310|927|179|1189|60|1456|0|1727|0|2356|0|2793|259|3040|777|3288|259|3725|0|4353|0|4625|0|4892|60|5154|179|5441|310|5663|492|5821|727|5994|977|6081|1260|6081|1576|6081|1937|5971|2307|5751|2686|5531|3065|5048|3591|4301|4262|3604|4891|3184|5220|3040|5248",
					"033333333333333333333333333333333333333333|n163"),
					x + width / 2.0f, y + height / 2.0f, width, height, flipH, flipV, false);
		} if (shapetype == ShapeType.Circles1) {// circle
			path = new Path();
			// addOval inscribes an ellipse in the box, so the outline is a true circle only when
			// width equals height. For example, a 100 by 60 box gives an oval 100 wide and 60
			// tall.
			path.addOval(new RectF(x, y, x + width, y + height),
					Path.Direction.CW);
			return path;
		} else if (shapetype == ShapeType.Rectangle) {
			path = new Path();
			// Covers exactly the box edges. This branch and the Ellipse branch below skip
			// applyFlags and leave through the final return with the path as built.
			path.addRect(x, y, x + width, y + height, Path.Direction.CW);
		} else if (shapetype == ShapeType.Ellipse) {
			path = new Path();
			path.addOval(new RectF(x, y, x + width, y + height),
					Path.Direction.CW);
		} else if(shapetype==ShapeType.Pacman){
			
		} else if (isRounded(shapetype)){
			
		} else {
			// buildPoints returns an empty array, never null, for a shape whose outline is
			// unfinished. Such shapes reach the length check below and produce null.
			PointF[] points = buildPoints(shapetype, x, y, width, height,
					angle);

			// can't compute points
			if (points == null) {
				return null;
			}

			// the points are not enough
			if (points.length < 2) {
				// A single vertex would give only a moveTo with no segment, so arrays of length 0
				// or 1 yield null instead of an empty path.
				return null;
			}

			if (points.length < 2) {
				return null;
			}


			path = new Path();
			// The nonzero winding rule decides what counts as inside when an outline crosses
			// itself or passes around a region twice. Any region the outline encircles a nonzero
			// number of times gets filled.
			path.setFillType(Path.FillType.WINDING);
			Log.e("points[0]==null",(points[0]==null)+"");
			// Starts the single contour at the first vertex. Each array that buildPoints returns
			// through its assigned cases has every slot filled, which this loop depends on,
			// because a null entry would fail on the field access.
			path.moveTo(points[0].x, points[0].y);

				// create path
				for (int i = 1; i < points.length; i++) {
					// Every vertex is joined by a straight segment, including for the Bezier-named
					// types, so their outlines are polylines through the listed points.
					path.lineTo(points[i].x, points[i].y);
				}

				// A two-point array, such as the one Bezier1 returns, stays an open line. Three or
				// more points are closed back to the first vertex, which is why no array repeats
				// its first point at the end.
				if (points.length > 2) {
					path.close();
				}
			

			// Runs only after the whole polygon is built, so the flags act on the finished path in
			// absolute coordinates rather than on single points.
			PathUtils.applyFlags(path, flipH, flipV);
		}

		return path;
	}
	
	//列表的是圆角的图形
	public static boolean isRounded(ShapeType shapetype){
		// Compares by enum identity with ==, so a null shapetype reaches the final return and
		// yields false instead of throwing.
		if(shapetype == ShapeType.Capsule ||
		shapetype == ShapeType.RoundedRectangle1 ||
		shapetype == ShapeType.RoundedRectangle2 ||
		shapetype == ShapeType.RoundedRectangle3 ||
		shapetype == ShapeType.RoundedRectangle4 ||
		shapetype == ShapeType.RoundedRectangle5 ){
			return true;
		}
		return false;
	}

	public static boolean needsRotation(ShapeType shapetype, double angle) {
		// The test is exact equality on degrees. Only 0 and 360 count as no turn, so 720 or -360
		// still returns true. Those literals are exact in both float and double, so the mixed
		// comparison holds.
		if (angle == 0.0f || angle == 360.0f)
			return false;

		// these shapes look the same when turned upside down
		if (shapetype == ShapeType.Rectangle
				|| shapetype == ShapeType.Cross1
				|| shapetype == ShapeType.Rhombus
				|| shapetype == ShapeType.Octagon
				|| shapetype == ShapeType.Star4_1
				|| shapetype == ShapeType.Star4_2) {
			// Only the six listed types skip a half turn. Any other type, such as TriangleBottom,
			// at 180 degrees still returns true and is rotated.
			if (angle == 180.0f)
				return false;
		}

	return true;
	}

	// angle is in degrees
	private static PointF[] buildPoints(ShapeType shapetype, float x, float y,
			float width, float height, double angle) {
		// Starts as an empty array, and each case below either assigns a new, fully filled array
		// or leaves this one untouched. An untouched array has length zero, which createPath turns
		// into null.
		PointF pts[] = {};

		// These box fractions are worked out once and shared by many cases. For a 100 by 80 box
		// they are 50, 33.3, 25 and 75 across, and 40, 26.7, 20 and 60 down.
		float halfWidth = width / 2.0f;
		float thirdWidth = width / 3.0f;
		float quarterWidth = width / 4.0f;
		float threeQuarterWidth = width - quarterWidth;

		float halfHeight = height / 2.0f;
		float thirdHeight = height / 3.0f;
		float quarterHeight = height / 4.0f;
		float threeQuarterHeight = height - quarterHeight;
		// Converts degrees to radians for the rotation step at the end. For example, 90 degrees
		// becomes about 1.5708.
		double angleRadian = Math.PI * angle / 180.0f;

		// Set and read only inside the rotation block, where it is the pivot at the box centre.
		PointF center;

		// the unfinished outlines (arrays with missing points) are built locally and not returned
		switch (shapetype) {

		case Bin: {
			float unitWidth = width / 48.0f;
			float unitHeight = height / 48.0f;
			PointF[] outline = new PointF[14];
			outline[2] = new PointF(x + 17.0f * unitWidth, y);
			outline[3] = new PointF(x + 30.0f * unitWidth, y);
			outline[4] = new PointF(x + 33.0f * unitWidth, y + 3.0f * unitHeight);
			outline[5] = new PointF(x + 43.0f * unitWidth, y + 3.0f * unitHeight);
			outline[6] = new PointF(x + 43.0f * unitWidth, y + 10.0f * unitHeight);
			outline[7] = new PointF(x + 39.0f * unitWidth, y + 10.0f * unitHeight);
			outline[8] = new PointF(x + 39.0f * unitWidth, y + 46.0f * unitHeight);
			outline[9] = new PointF(x + 37.0f * unitWidth, y + height);
			outline[10] = new PointF(x + 10.0f * unitWidth, y + height);
			outline[11] = new PointF(x + 8.0f * unitWidth, y + 46.0f * unitHeight);
			outline[12] = new PointF(x + 8.0f * unitWidth, y + 10.0f * unitHeight);
			outline[13] = new PointF(x + unitWidth * 4.0f, y + unitHeight * 10.0f);
			break;
		}
		case ArrowRight: {
			// Tail from the left edge between quarter and three-quarter height, with the head from
			// half width to a tip at the right edge's middle. A 100 by 80 box gives (0,20),
			// (50,20), (50,0), (100,40), (50,80), (50,60), (0,60).
			pts = new PointF[] { new PointF(x, y + quarterHeight),
					new PointF(x + halfWidth, y + quarterHeight),
					new PointF(x + halfWidth, y),
					new PointF(x + width, y + halfHeight),
					new PointF(x + halfWidth, y + height),
					new PointF(x + halfWidth, y + threeQuarterHeight),
					new PointF(x, y + threeQuarterHeight) };
			break;
		}
		case ArrowLeft: {
			PointF[] outline = new PointF[7];
			outline[2] = new PointF(x + halfWidth, y);
			outline[3] = new PointF(x, y + halfHeight);
			outline[4] = new PointF(x + halfWidth, y + height);
			outline[5] = new PointF(x + halfWidth, y + threeQuarterHeight);
			outline[6] = new PointF(x + width, y + threeQuarterHeight);
			break;
		}
		case ArrowUp: {
			// ArrowRight's layout turned upward: a shaft from quarter to three-quarter width
			// rising from the bottom edge to half height, then a head spanning the full width with
			// its tip at the top centre.
			pts = new PointF[] { new PointF(x + quarterWidth, y + height),
					new PointF(x + quarterWidth, y + halfHeight),
					new PointF(x, y + halfHeight),
					new PointF(x + halfWidth, y),
					new PointF(x + width, y + halfHeight),
					new PointF(x + threeQuarterWidth, y + halfHeight),
					new PointF(x + threeQuarterWidth, y + height) };
			break;
		}
		case ArrowDown: {
			// Shaft from the top edge down to half height between quarter and three-quarter width,
			// then a full-width head whose tip sits at the bottom centre.
			pts = new PointF[] { new PointF(x + threeQuarterWidth, y),
					new PointF(x + threeQuarterWidth, y + halfHeight),
					new PointF(x + width, y + halfHeight),
					new PointF(x + halfWidth, y + height),
					new PointF(x, y + halfHeight),
					new PointF(x + quarterWidth, y + halfHeight),
					new PointF(x + quarterWidth, y) };
			break;
		}
		case ArrowRightLeft: {
			// Two heads, each a quarter of the width deep, joined by a shaft between quarter and
			// three-quarter height. That makes ten vertices, starting at the left tip and running
			// clockwise on screen.
			pts = new PointF[] { new PointF(x, y + halfHeight),
					new PointF(x + quarterWidth, y),
					new PointF(x + quarterWidth, y + quarterHeight),
					new PointF(x + threeQuarterWidth, y + quarterHeight),
					new PointF(x + threeQuarterWidth, y),
					new PointF(x + width, y + halfHeight),
					new PointF(x + threeQuarterWidth, y + height),
					new PointF(x + threeQuarterWidth, y + threeQuarterHeight),
					new PointF(x + quarterWidth, y + threeQuarterHeight),
					new PointF(x + quarterWidth, y + height) };
			break;
		}
		case ArrowUpDown: {
			// The vertical counterpart of ArrowRightLeft: heads a quarter of the height deep at
			// top and bottom, with a shaft between quarter and three-quarter width.
			pts = new PointF[] { new PointF(x + halfWidth, y),
					new PointF(x + width, y + quarterHeight),
					new PointF(x + threeQuarterWidth, y + quarterHeight),
					new PointF(x + threeQuarterWidth, y + threeQuarterHeight),
					new PointF(x + width, y + threeQuarterHeight),
					new PointF(x + halfWidth, y + height),
					new PointF(x, y + threeQuarterHeight),
					new PointF(x + quarterWidth, y + threeQuarterHeight),
					new PointF(x + quarterWidth, y + quarterHeight),
					new PointF(x, y + quarterHeight) };
			break;
		}
		case ArrowQuad: {
			// The four-way arrow sits on a grid of fifths and tenths. In a 100-wide box, shafts
			// run from 40 to 60, heads flare out to 30 and 70, head bases sit at 20 and 80, and
			// each tip touches the middle of a box edge.
			float fifthWidth = width / 5.0f;
			float threeTenthsWidth = 3.0f * width / 10.0f;
			float twoFifthsWidth = 2.0f * width / 5.0f;
			float threeFifthsWidth = 3.0f * width / 5.0f;
			float sevenTenthsWidth = 7.0f * width / 10.0f;
			float fourFifthsWidth = 4.0f * width / 5.0f;
			float fifthHeight = height / 5.0f;
			float threeTenthsHeight = 3.0f * height / 10.0f;
			float twoFifthsHeight = 2.0f * height / 5.0f;
			float threeFifthsHeight = 3.0f * height / 5.0f;
			float sevenTenthsHeight = 7.0f * height / 10.0f;
			float fourFifthsHeight = 4.0f * height / 5.0f;
			// Twenty-four vertices, six per arm, listed clockwise on screen from the top tip (50,0
			// in a 100 by 100 box), through the right, bottom and left arms.
			pts = new PointF[] { new PointF(x + halfWidth, y),
					new PointF(x + sevenTenthsWidth, y + fifthHeight),
					new PointF(x + threeFifthsWidth, y + fifthHeight),
					new PointF(x + threeFifthsWidth, y + twoFifthsHeight),
					new PointF(x + fourFifthsWidth, y + twoFifthsHeight),
					new PointF(x + fourFifthsWidth, y + threeTenthsHeight),
					new PointF(x + width, y + halfHeight),
					new PointF(x + fourFifthsWidth, y + sevenTenthsHeight),
					new PointF(x + fourFifthsWidth, y + threeFifthsHeight),
					new PointF(x + threeFifthsWidth, y + threeFifthsHeight),
					new PointF(x + threeFifthsWidth, y + fourFifthsHeight),
					new PointF(x + sevenTenthsWidth, y + fourFifthsHeight),
					new PointF(x + halfWidth, y + height),
					new PointF(x + threeTenthsWidth, y + fourFifthsHeight),
					new PointF(x + twoFifthsWidth, y + fourFifthsHeight),
					new PointF(x + twoFifthsWidth, y + threeFifthsHeight),
					new PointF(x + fifthWidth, y + threeFifthsHeight),
					new PointF(x + fifthWidth, y + sevenTenthsHeight),
					new PointF(x, y + halfHeight),
					new PointF(x + fifthWidth, y + threeTenthsHeight),
					new PointF(x + fifthWidth, y + twoFifthsHeight),
					new PointF(x + twoFifthsWidth, y + twoFifthsHeight),
					new PointF(x + twoFifthsWidth, y + fifthHeight),
					new PointF(x + threeTenthsWidth, y + fifthHeight) };
			break;
		}
		case ArrowNotched: {
			// ArrowRight's seven vertices plus an eighth on the tail's mid-height line, pulled in
			// from the left edge. This cuts a V-shaped notch into the tail.
			pts = new PointF[] { new PointF(x, y + quarterHeight),
					new PointF(x + halfWidth, y + quarterHeight),
					new PointF(x + halfWidth, y),
					new PointF(x + width, y + halfHeight),
					new PointF(x + halfWidth, y + height),
					new PointF(x + halfWidth, y + threeQuarterHeight),
					new PointF(x, y + threeQuarterHeight),
					new PointF(x + quarterHeight, y + halfHeight) };
			break;
		}
		case ArrowPentagon: {
			PointF[] outline = new PointF[5];
			outline[4] = new PointF(x, y + height);
			break;
		}
		case ArrowChevron: {
			PointF[] outline = new PointF[6];
			outline[4] = new PointF(x, y + height);
			outline[5] = new PointF(x + quarterWidth, y + halfHeight);
			break;
		}
		case Banner1: {
			PointF[] outline = new PointF[6];
			outline[4] = new PointF(x, y + height);
			outline[5] = new PointF(x + quarterWidth, y + halfHeight);
			break;
		}
		case Banner2: {
			PointF[] outline = new PointF[6];
			outline[4] = new PointF(x, y + height);
			outline[5] = new PointF(x + width / 8.0f, y + halfHeight);
			break;
		}
		case Bezier1: {
			// Only two vertices, so createPath leaves this as an open diagonal line from the
			// bottom-left corner to the top-right corner.
			pts = new PointF[] { new PointF(x, y + height),
					new PointF(x + width, y) };
			break;
		}
		case Bezier2: {
			// A step outline: along the bottom to half width, up to the top, then right to the
			// corner. With four vertices, createPath closes it back to the bottom-left corner.
			pts = new PointF[] { new PointF(x, y + height),
					new PointF(x + halfWidth, y + height),
					new PointF(x + halfWidth, y),
					new PointF(x + width, y) };
			break;
		}
		case Bezier3: {
			// Rises up the left edge to half height, cuts diagonally to the top centre, then runs
			// to the top-right corner before closing back to the start.
			pts = new PointF[] { new PointF(x, y + height),
					new PointF(x, y + halfHeight),
					new PointF(x + halfWidth, y), new PointF(x + width, y) };
			break;
		}
		case Bezier4: {
			// Three box sides, traced left edge, then top, then right edge. The closing segment
			// adds the bottom edge, so the result is the full box outline.
			pts = new PointF[] { new PointF(x, y + height), new PointF(x, y),
					new PointF(x + width, y),
					new PointF(x + width, y + height) };
			break;
		}
		case Bezier5: {
			// Like Bezier3 but ending at the bottom-right corner, so the closed outline also gets
			// a right edge and a bottom edge.
			pts = new PointF[] { new PointF(x, y + height),
					new PointF(x, y + halfHeight),
					new PointF(x + halfWidth, y), new PointF(x + width, y),
					new PointF(x + width, y + height) };
			break;
		}
		case Bezier6: {
			// All six vertices lie on the box border, with extra collinear points at mid-height on
			// both sides. The filled result is therefore the full box.
			pts = new PointF[] { new PointF(x, y + height),
					new PointF(x, y + halfHeight), new PointF(x, y),
					new PointF(x + width, y),
					new PointF(x + width, y + halfHeight),
					new PointF(x + width, y + height) };
			break;
		}
		case Bezier7: {
			// A bottom-left corner, up through an inner point at three-eighths width and
			// three-quarter height to the top, across, then down through the mirrored five-eighths
			// point to the bottom-right corner. This forms an arch with pinched legs.
			pts = new PointF[] { new PointF(x, y + height),
					new PointF(x + 3.0f * width / 8.0f, y + 3.0f * height / 4.0f),
					new PointF(x + quarterWidth, y),
					new PointF(x + halfWidth, y),
					new PointF(x + threeQuarterWidth, y),
					new PointF(x + 5.0f * width / 8.0f, y + 3.0f * height / 4.0f),
					new PointF(x + width, y + height) };
			break;
		}
		case Bezier8: {
			// Eight vertices forming a wavy band: the top edge zigzags between quarter,
			// three-eighths and one-eighth height, and the bottom edge returns through matching
			// lower points.
			pts = new PointF[] { new PointF(x, y + quarterHeight),
					new PointF(x + quarterWidth, y),
					new PointF(x + threeQuarterWidth, y + 3.0f * height / 8.0f),
					new PointF(x + width, y + height / 8.0f),
					new PointF(x + width, y + 6.0f * height / 8.0f),
					new PointF(x + threeQuarterWidth, y + height),
					new PointF(x + quarterWidth, y + 5.0f * height / 8.0f),
					new PointF(x, y + 7.0f * height / 8.0f) };
			break;
		}
		case XFactor: {
			PointF[] outline = new PointF[12];
			outline[10] = new PointF(x, y + height);
			outline[11] = new PointF(x + quarterWidth, y + halfHeight);
			break;
		}
		// One routine serves every block cross. The case name sets the number of arms (6, 8, 16,
		// 24 or 32) and the size of the hub they sprout from.
		case BlockCross6_1:
		case BlockCross6_2:
		case BlockCross8_1:
		case BlockCross8_2:
		case BlockCross16_1:
		case BlockCross16_2:
		case BlockCross24_1:
		case BlockCross24_2:
		case BlockCross32_1:
		case BlockCross32_2: {
			float fiveTwelfthsWidth = 5.0f * width / 12.0f;
			float fiveTwelfthsHeight = 5.0f * height / 12.0f;
			// The default hub half-size is a quarter of the box. The branches below keep it or
			// replace it with a third, fifth or eighth.
			float innerWidth = width / 4.0f;
			float innerHeight = height / 4.0f;
			int count;
			// Example: BlockCross16_1 gives 16 arms around a hub a third of the box wide, while
			// BlockCross24_2 gives 24 arms around a hub an eighth of the box wide.
			if (shapetype == ShapeType.BlockCross6_1) {
				count = 6;
			} else if (shapetype == ShapeType.BlockCross6_2) {
				count = 6;
				innerWidth = width / 5.0f;
				innerHeight = height / 5.0f;
			} else if (shapetype == ShapeType.BlockCross8_1) {
				count = 8;
			} else if (shapetype == ShapeType.BlockCross8_2) {
				count = 8;
				innerWidth = width / 5.0f;
				innerHeight = height / 5.0f;
			} else if (shapetype == ShapeType.BlockCross16_1) {
				count = 16;
				innerWidth = width / 3.0f;
				innerHeight = height / 3.0f;
			} else if (shapetype == ShapeType.BlockCross16_2) {
				count = 16;
			} else if (shapetype == ShapeType.BlockCross24_1) {
				count = 24;
				innerWidth = width / 4.0f;
				innerHeight = height / 4.0f;
			} else if (shapetype == ShapeType.BlockCross24_2) {
				count = 24;
				innerWidth = width / 8.0f;
				innerHeight = height / 8.0f;
			} else if (shapetype == ShapeType.BlockCross32_1) {
				count = 32;
				innerWidth = width / 4.0f;
				innerHeight = height / 4.0f;
			} else if (shapetype == ShapeType.BlockCross32_2) {
				count = 32;
				innerWidth = width / 8.0f;
				innerHeight = height / 8.0f;
			} else {
				count = 8;
			}
			// Three vertices per arm: one on the hub circle between arms, and two at the arm's
			// outer end.
			pts = new PointF[count * 3];
			float radiusX = width / 2.0f;
			float radiusY = height / 2.0f;
			// Half the angle between neighbouring arm axes. For 8 arms this is pi/8, or 22.5
			// degrees.
			float halfStep = (float) Math.PI / count;
			// The arm length is the space left from the hub to the nearer box edge, so arms stay
			// inside the box on its shorter side. Hub and arms use circular measures, which keeps
			// the cross round even in a wide box.
			float armLength = Math.min(radiusX - innerWidth, radiusY - innerHeight);
			float innerRadius = Math.min(innerWidth, innerHeight);
			// Measured along an arm's axis, this is how far out the hub vertices on either side of
			// the arm lie. Their sideways offset, sin(halfStep) times innerRadius, becomes the
			// arm's half-width.
			float innerCos = (float) Math.cos(halfStep) * innerRadius;
			// The distance from the centre to an arm's outer corners, found as the hypotenuse of
			// the axial length (hub projection plus arm length) and the arm half-width. This keeps
			// the arm sides parallel to the axis.
			float outerRadius = MathUtils.hypot(innerCos + armLength,
					(float) Math.sin(halfStep) * innerRadius);
			// half the angular width of an arm's end, seen from the centre
			float outerAngle = (float) Math.acos((innerCos + armLength) / outerRadius);
			// Worked case, BlockCross8_1 in a 120 by 120 box: the hub radius is 30 and the arm
			// length is 30. The axial distance is 27.72 + 30 = 57.72 and the half-width is 11.48,
			// so outerRadius is about 58.85 and outerAngle about 11.25 degrees.
			for (int k = 0; k < count; k++) {
				float stepAngle = k * 2 * (float) Math.PI / count;
				// A hub vertex at angle k times 2pi/count, measured from the +x direction. Since y
				// points down, larger angles turn clockwise on screen.
				pts[k * 3] = new PointF(x + radiusX + (float) Math.cos(stepAngle) * innerRadius,
						y + radiusY + (float) Math.sin(stepAngle) * innerRadius);
				// The two outer corners sit either side of the arm axis at stepAngle + halfStep,
				// so each arm points midway between two hub vertices.
				pts[k * 3 + 1] = new PointF(x + radiusX + (float) Math.cos(stepAngle + halfStep - outerAngle) * outerRadius,
						y + radiusY + (float) Math.sin(stepAngle + halfStep - outerAngle) * outerRadius);
				pts[k * 3 + 2] = new PointF(x + radiusX + (float) Math.cos(stepAngle + halfStep + outerAngle) * outerRadius,
						y + radiusY + (float) Math.sin(stepAngle + halfStep + outerAngle) * outerRadius);
			}
			break;
		}
		case Cross1: {
			// A plus sign on a grid of thirds, with each arm one third of the box wide. Twelve
			// vertices run clockwise from the top arm's left corner.
			float cx1 = x + thirdWidth;
			float cx2 = x + 2.0f * thirdWidth;
			float cx3 = x + width;

			float cy1 = y + thirdHeight;
			float cy2 = y + 2.0f * thirdHeight;
			float cy3 = y + height;

			pts = new PointF[] { new PointF(cx1, y), new PointF(cx2, y),
					new PointF(cx2, cy1), new PointF(cx3, cy1),
					new PointF(cx3, cy2), new PointF(cx2, cy2),
					new PointF(cx2, cy3), new PointF(cx1, cy3),
					new PointF(cx1, cy2), new PointF(x, cy2),
					new PointF(x, cy1), new PointF(cx1, cy1) };
			break;
		}
		case Cross2: {
			// A plus sign whose arms lie between three-eighths and five-eighths, each ending in a
			// point one eighth of the box deep. In an 80 by 80 box the arms span 30 to 50 and the
			// tips reach the edge midpoints.
			float cx1 = x + 3.0f * width / 8.0f;
			float cx2 = x + 5.0f * width / 8.0f;
			float cx3 = x + width;
			float cy1 = y + 3.0f * height / 8.0f;
			float cy2 = y + 5.0f * height / 8.0f;
			float cy3 = y + height;
			float tipWidth = width / 8.0f;
			float tipHeight = height / 8.0f;
			pts = new PointF[] { new PointF(cx1, y + tipHeight),
					new PointF(x + halfWidth, y),
					new PointF(cx2, y + tipHeight),
					new PointF(cx2, cy1), new PointF(cx3 - tipWidth, cy1),
					new PointF(cx3, y + halfHeight),
					new PointF(cx3 - tipWidth, cy2), new PointF(cx2, cy2),
					new PointF(cx2, cy3 - tipHeight),
					new PointF(x + halfWidth, cy3),
					new PointF(cx1, cy3 - tipHeight), new PointF(cx1, cy2),
					new PointF(x + tipWidth, cy2),
					new PointF(x, y + halfHeight),
					new PointF(x + tipWidth, cy1), new PointF(cx1, cy1) };
			break;
		}
		case Cross3: {
			// Four wedges whose bases lie on the box edges from quarter to three-quarter,
			// narrowing to a small central square one eighth of the box wide. In a 160-wide box
			// that square spans 70 to 90.
			float sixteenthWidth = width / 16.0f;
			float sixteenthHeight = height / 16.0f;
			pts = new PointF[] { new PointF(x + quarterWidth, y),
					new PointF(x + threeQuarterWidth, y),
					new PointF(x + halfWidth + sixteenthWidth, y + halfHeight - sixteenthHeight),
					new PointF(x + width, y + quarterHeight),
					new PointF(x + width, y + threeQuarterHeight),
					new PointF(x + halfWidth + sixteenthWidth, y + halfHeight + sixteenthHeight),
					new PointF(x + threeQuarterWidth, y + height),
					new PointF(x + quarterWidth, y + height),
					new PointF(x + halfWidth - sixteenthWidth, y + halfHeight + sixteenthHeight),
					new PointF(x, y + threeQuarterHeight),
					new PointF(x, y + quarterHeight),
					new PointF(x + halfWidth - sixteenthWidth, y + halfHeight - sixteenthHeight) };
			break;
		}
		case Cross4:
		case Cross5: {
			// Both crosses share a grid of sevenths. Cross4 has 36 vertices with separate notched
			// steps on each arm, and Cross5 has 28 vertices with wider steps.
			float col1 = width / 7.0f;
			float col2 = 2.0f * width / 7.0f;
			float col3 = 3.0f * width / 7.0f;
			float col4 = 4.0f * width / 7.0f;
			float col5 = 5.0f * width / 7.0f;
			float col6 = 6.0f * width / 7.0f;
			float row1 = height / 7.0f;
			float row2 = 2.0f * height / 7.0f;
			float row3 = 3.0f * height / 7.0f;
			float row4 = 4.0f * height / 7.0f;
			float row5 = 5.0f * height / 7.0f;
			float row6 = 6.0f * height / 7.0f;
			// This branch breaks out of the switch itself, so Cross5 is the only type that reaches
			// the array below.
			if (shapetype == ShapeType.Cross4) {
				pts = new PointF[] { new PointF(x + col2, y),
						new PointF(x + col5, y),
						new PointF(x + col5, y + row1),
						new PointF(x + col4, y + row1),
						new PointF(x + col4, y + row2),
						new PointF(x + col5, y + row2),
						new PointF(x + col5, y + row3),
						new PointF(x + col6, y + row3),
						new PointF(x + col6, y + row2),
						new PointF(x + width, y + row2),
						new PointF(x + width, y + row5),
						new PointF(x + col6, y + row5),
						new PointF(x + col6, y + row4),
						new PointF(x + col5, y + row4),
						new PointF(x + col5, y + row5),
						new PointF(x + col4, y + row5),
						new PointF(x + col4, y + row6),
						new PointF(x + col5, y + row6),
						new PointF(x + col5, y + height),
						new PointF(x + col2, y + height),
						new PointF(x + col2, y + row6),
						new PointF(x + col3, y + row6),
						new PointF(x + col3, y + row5),
						new PointF(x + col2, y + row5),
						new PointF(x + col2, y + row4),
						new PointF(x + col1, y + row4),
						new PointF(x + col1, y + row5),
						new PointF(x, y + row5),
						new PointF(x, y + row2),
						new PointF(x + col1, y + row2),
						new PointF(x + col1, y + row3),
						new PointF(x + col2, y + row3),
						new PointF(x + col2, y + row2),
						new PointF(x + col3, y + row2),
						new PointF(x + col3, y + row1),
						new PointF(x + col2, y + row1) };
				break;
			}
			// Cross5: each arm runs from the two-sevenths to the five-sevenths line, with a
			// crossbar at the arm end between the one-seventh and six-sevenths lines.
			pts = new PointF[] { new PointF(x + col2, y),
					new PointF(x + col5, y),
					new PointF(x + col5, y + row1),
					new PointF(x + col4, y + row1),
					new PointF(x + col4, y + row3),
					new PointF(x + col6, y + row3),
					new PointF(x + col6, y + row2),
					new PointF(x + width, y + row2),
					new PointF(x + width, y + row5),
					new PointF(x + col6, y + row5),
					new PointF(x + col6, y + row4),
					new PointF(x + col4, y + row4),
					new PointF(x + col4, y + row6),
					new PointF(x + col5, y + row6),
					new PointF(x + col5, y + height),
					new PointF(x + col2, y + height),
					new PointF(x + col2, y + row6),
					new PointF(x + col3, y + row6),
					new PointF(x + col3, y + row4),
					new PointF(x + col1, y + row4),
					new PointF(x + col1, y + row5),
					new PointF(x, y + row5),
					new PointF(x, y + row2),
					new PointF(x + col1, y + row2),
					new PointF(x + col1, y + row3),
					new PointF(x + col3, y + row3),
					new PointF(x + col3, y + row1),
					new PointF(x + col2, y + row1) };
			break;
		}
		case Cross6: {
			PointF[] outline = new PointF[8];
			outline[2] = new PointF(x, y + threeQuarterHeight);
			outline[3] = new PointF(x, y + quarterHeight);
			outline[4] = new PointF(x + threeQuarterWidth, y + height);
			outline[5] = new PointF(x + quarterWidth, y + height);
			outline[6] = new PointF(x + width, y + quarterHeight);
			outline[7] = new PointF(x + width, y + threeQuarterHeight);
			break;
		}
		case Cross7: {
			PointF[] outline = new PointF[12];
			outline[7] = new PointF(x, y + height);
			outline[8] = outline[2];
			outline[9] = new PointF(x, y + halfHeight);
			outline[10] = new PointF(x, y);
			outline[11] = outline[2];
			break;
		}
		case Cross8: {
			PointF[] outline = new PointF[16];
			outline[2] = new PointF(x + threeQuarterWidth, y + quarterHeight);
			outline[3] = new PointF(x + halfWidth, y + halfHeight);
			outline[4] = new PointF(x + width, y + halfHeight);
			outline[5] = new PointF(x + width, y + threeQuarterHeight);
			outline[6] = new PointF(x + threeQuarterWidth, y + threeQuarterHeight);
			outline[7] = outline[3];
			outline[8] = new PointF(x + halfWidth, y + height);
			outline[9] = new PointF(x + quarterWidth, y + height);
			outline[10] = new PointF(x + quarterWidth, y + threeQuarterHeight);
			outline[11] = outline[3];
			outline[12] = new PointF(x, y + halfHeight);
			outline[13] = new PointF(x, y + quarterHeight);
			outline[14] = new PointF(x + quarterWidth, y + quarterHeight);
			outline[15] = outline[3];
			break;
		}
		case Crown1: {
			// The base spans the whole bottom edge and the sides rise to a third of the height.
			// The rim dips to half height at quarter and three-quarter width, and peaks at one
			// eighth height in the centre.
			pts = new PointF[] { new PointF(x, y + height),
					new PointF(x, y + thirdHeight),
					new PointF(x + quarterWidth, y + halfHeight),
					new PointF(x + halfWidth, y + height / 8.0f),
					new PointF(x + threeQuarterWidth, y + halfHeight),
					new PointF(x + width, y + thirdHeight),
					new PointF(x + width, y + height) };
			break;
		}
		case Crown2: {
			PointF[] outline = new PointF[7];
			outline[1] = new PointF(x, y + thirdHeight);
			outline[2] = new PointF(x + quarterWidth, y + halfHeight);
			outline[3] = new PointF(x + halfWidth, y + height / 8.0f);
			outline[4] = new PointF(x + threeQuarterWidth, y + halfHeight);
			outline[5] = new PointF(x + width, y + thirdHeight);
			outline[6] = new PointF(x + width - width / 4.0f, y + height);
			break;
		}
		case Dart: {
			// An arrowhead with a concave back. The tip is at the right edge's middle minus an
			// eighth of the width, and the notch point sits a quarter width further in than the
			// back corners. For a width of 80: corners at 10, tip at 70, notch at 30.
			float inset = width / 8.0f;
			pts = new PointF[] { new PointF(x + inset, y),
					new PointF(x + width - inset, y + halfHeight),
					new PointF(x + inset, y + height),
					new PointF(x + inset + quarterWidth, y + halfHeight) };
			break;
		}
		case Ellipse: {
			PointF[] outline = new PointF[360];// number of points
			float radiusX = width / 2.0f;
			float radiusY = height / 2.0f;
			for (int degree = 0; degree < 360; degree++) {
				float radians = (float) (degree * Math.PI / 180.0);
				outline[degree] = new PointF(x + radiusX + (float) Math.cos(radians) * radiusX,
						y + radiusY + (float) Math.sin(radians) * radiusY);
			}
			break;
		}
		case Hexagon: {
			// 0.5235987755982988 rad = 30 degrees
			float inset = (width - (float) (width / (2.0 * Math.cos(0.5235987755982988)))) / 2.0f;
			pts = new PointF[] { new PointF(x + inset, y),
					new PointF(x + width - inset, y),
					new PointF(x + width, y + halfHeight),
					new PointF(x + width - inset, y + height),
					new PointF(x + inset, y + height),
					new PointF(x, y + halfHeight) };
			break;
		}
		case Kite: {
			// The widest points sit at a quarter of the height, so the lower three quarters taper
			// to the bottom tip.
			pts = new PointF[] { new PointF(x + halfWidth, y),
					new PointF(x + width, y + quarterHeight),
					new PointF(x + halfWidth, y + height),
					new PointF(x, y + quarterHeight) };
			break;
		}
		case Rectangle:
		case Lasso:
		case Text: {
			PointF[] outline = new PointF[4];
			outline[3] = new PointF(x, y + height);
			break;
		}
		case Lightning: {
			// A seven-vertex bolt. In a 100 by 100 box: (40,0), (80,0), (50,40), (70,40),
			// (20,100), (40,50), (20,50). The bottom point is its lowest tip.
			pts = new PointF[] { new PointF(x + 2.0f * width / 5.0f, y),
					new PointF(x + 8.0f * width / 10.0f, y),
					new PointF(x + halfWidth, y + 2.0f * height / 5.0f),
					new PointF(x + 7.0f * width / 10.0f, y + 2.0f * height / 5.0f),
					new PointF(x + width / 5.0f, y + height),
					new PointF(x + 2.0f * width / 5.0f, y + halfHeight),
					new PointF(x + width / 5.0f, y + halfHeight) };
			break;
		}
		case Rhombus: {
			// The four edge midpoints of the box, so each side of the rhombus joins two
			// neighbouring midpoints.
			pts = new PointF[] { new PointF(x, y + height / 2.0f),
					new PointF(x + width / 2.0f, y),
					new PointF(x + width, y + height / 2.0f),
					new PointF(x + width / 2.0f, y + height) };
			break;
		}
		case Pentagon: {
			// 0.3141592653589793 rad = 18 degrees, 0.9424777960769379 rad = 54 degrees
			int upperDx = (int) (halfWidth * Math.cos(0.3141592653589793));
			int upperDy = (int) (halfHeight * Math.sin(0.3141592653589793));

			int lowerDx = (int) (halfWidth * Math.cos(0.9424777960769379));
			int lowerDy = (int) (halfHeight * Math.sin(0.9424777960769379));

			PointF[] outline = new PointF[5];
			outline[1] = new PointF(x + halfWidth + upperDx, y + halfHeight - upperDy);
			outline[2] = new PointF(x + halfWidth + lowerDx, y + halfHeight + lowerDy);
			outline[3] = new PointF(x + halfWidth - lowerDx, y + halfHeight + lowerDy);
			outline[4] = new PointF(x + halfWidth - upperDx, y + halfHeight - upperDy);
			break;
		}
		case Octagon: {
			float insetX = (float) ((width - (width / (1.0 + Math.sqrt(2.0)))) / 2.0);
			float insetY = (float) ((height - (height / (1.0 + Math.sqrt(2.0)))) / 2.0);
			PointF[] outline = new PointF[8];
			outline[6] = new PointF(x, y + height - insetY);
			outline[7] = new PointF(x, y + insetY);
			break;
		}
		case RightTriangleBottom: {
			// The right angle is at the bottom-left corner and the hypotenuse runs from the
			// top-left to the bottom-right.
			pts = new PointF[] { new PointF(x, y),
					new PointF(x + width, y + height),
					new PointF(x, y + height) };
			break;
		}
		case RightTriangleLeft: {
			PointF[] outline = new PointF[3];
			outline[2] = new PointF(x, y + height);
			break;
		}
		case RightTriangleRight: {
			// The right angle is at the bottom-right corner and the hypotenuse runs from the
			// top-right to the bottom-left.
			pts = new PointF[] { new PointF(x + width, y),
					new PointF(x + width, y + height),
					new PointF(x, y + height) };
			break;
		}
		case RightTriangleTop: {
			PointF[] outline = new PointF[3];
			outline[1] = new PointF(x + width, y);
			outline[2] = new PointF(x + width, y + height);
			break;
		}
		case SandGlass: {
			PointF[] outline = new PointF[4];
			outline[2] = new PointF(x, y + height);
			outline[3] = new PointF(x + width, y + height);
			break;
		}
		case Spiral1: {
			float col1 = width / 5.0f;
			float col2 = 2.0f * width / 5.0f;
			float col3 = 3.0f * width / 5.0f;
			float col4 = 4.0f * width / 5.0f;
			float row1 = height / 5.0f;
			float row2 = 2.0f * height / 5.0f;
			float row3 = 3.0f * height / 5.0f;
			float row4 = 4.0f * height / 5.0f;
			PointF[] outline = new PointF[12];
			outline[3] = new PointF(x, y + height);
			outline[4] = new PointF(x, y);
			outline[5] = new PointF(x + width, y);
			outline[6] = new PointF(x + width, y + row1);
			outline[7] = new PointF(x + col1, y + row1);
			outline[8] = new PointF(x + col1, y + row4);
			outline[9] = new PointF(x + col4, y + row4);
			outline[10] = new PointF(x + col4, y + row3);
			outline[11] = new PointF(x + col2, y + row3);
			break;
		}
		case Spiral2: {
			float col1 = width / 7.0f;
			float col2 = 2.0f * width / 7.0f;
			float col3 = 3.0f * width / 7.0f;
			float col4 = 4.0f * width / 7.0f;
			float col5 = 5.0f * width / 7.0f;
			float col6 = 6.0f * width / 7.0f;
			float row1 = height / 7.0f;
			float row2 = 2.0f * height / 7.0f;
			float row3 = 3.0f * height / 7.0f;
			float row4 = 4.0f * height / 7.0f;
			float row6 = 6.0f * height / 7.0f;
			PointF[] outline = new PointF[16];
			outline[3] = new PointF(x, y + 5.0f * height / 7.0f);
			outline[4] = new PointF(x, y);
			outline[5] = new PointF(x + width, y);
			outline[6] = new PointF(x + width, y + height);
			outline[7] = new PointF(x, y + height);
			outline[8] = new PointF(x, y + row6);
			outline[9] = new PointF(x + col6, y + row6);
			outline[10] = new PointF(x + col6, y + row1);
			outline[11] = new PointF(x + col1, y + row1);
			outline[12] = new PointF(x + col1, y + row4);
			outline[13] = new PointF(x + col4, y + row4);
			outline[14] = new PointF(x + col4, y + row3);
			outline[15] = new PointF(x + col2, y + row3);
			break;
		}
		case Spiral3: {
			float col1 = width / 9.0f;
			float col2 = 2.0f * width / 9.0f;
			float col3 = 3.0f * width / 9.0f;
			float col4 = 4.0f * width / 9.0f;
			float col5 = 5.0f * width / 9.0f;
			float col6 = 6.0f * width / 9.0f;
			float col7 = 7.0f * width / 9.0f;
			float col8 = 8.0f * width / 9.0f;
			float row1 = height / 9.0f;
			float row2 = 2.0f * height / 9.0f;
			float row3 = 3.0f * height / 9.0f;
			float row4 = 4.0f * height / 9.0f;
			float row5 = 5.0f * height / 9.0f;
			float row6 = 6.0f * height / 9.0f;
			float row7 = 7.0f * height / 9.0f;
			float row8 = 8.0f * height / 9.0f;
			PointF[] outline = new PointF[20];
			outline[7] = new PointF(x, y + height);
			outline[8] = new PointF(x, y);
			outline[9] = new PointF(x + width, y);
			outline[10] = new PointF(x + width, y + row1);
			outline[11] = new PointF(x + col1, y + row1);
			outline[12] = new PointF(x + col1, y + row8);
			outline[13] = new PointF(x + col8, y + row8);
			outline[14] = new PointF(x + col8, y + row3);
			outline[15] = new PointF(x + col3, y + row3);
			outline[16] = new PointF(x + col3, y + row6);
			outline[17] = new PointF(x + col6, y + row6);
			outline[18] = new PointF(x + col6, y + row5);
			outline[19] = new PointF(x + col4, y + row5);
			break;
		}
		case Spiral4: {
			float col1 = width / 11.0f;
			float col2 = 2.0f * width / 11.0f;
			float col3 = 3.0f * width / 11.0f;
			float col4 = 4.0f * width / 11.0f;
			float col5 = 5.0f * width / 11.0f;
			float col6 = 6.0f * width / 11.0f;
			float col7 = 7.0f * width / 11.0f;
			float col8 = 8.0f * width / 11.0f;
			float col9 = 9.0f * width / 11.0f;
			float col10 = 10.0f * width / 11.0f;
			float row1 = height / 11.0f;
			float row2 = 2.0f * height / 11.0f;
			float row3 = 3.0f * height / 11.0f;
			float row4 = 4.0f * height / 11.0f;
			float row5 = 5.0f * height / 11.0f;
			float row6 = 6.0f * height / 11.0f;
			float row7 = 7.0f * height / 11.0f;
			float row8 = 8.0f * height / 11.0f;
			float row10 = 10.0f * height / 11.0f;
			PointF[] outline = new PointF[24];
			outline[7] = new PointF(x, y + 9.0f * height / 11.0f);
			outline[8] = new PointF(x, y);
			outline[9] = new PointF(x + width, y);
			outline[10] = new PointF(x + width, y + height);
			outline[11] = new PointF(x, y + height);
			outline[12] = new PointF(x, y + row10);
			outline[13] = new PointF(x + col10, y + row10);
			outline[14] = new PointF(x + col10, y + row1);
			outline[15] = new PointF(x + col1, y + row1);
			outline[16] = new PointF(x + col1, y + row8);
			outline[17] = new PointF(x + col8, y + row8);
			outline[18] = new PointF(x + col8, y + row3);
			outline[19] = new PointF(x + col3, y + row3);
			outline[20] = new PointF(x + col3, y + row6);
			outline[21] = new PointF(x + col6, y + row6);
			outline[22] = new PointF(x + col6, y + row5);
			outline[23] = new PointF(x + col4, y + row5);
			break;
		}
		// Stars with count tips, where the tips alternate between long and short.
		case Star6_Alternating:
		case Star8_Alternating:
		case Star16_Alternating:
		case Star24_Alternating:
		case Star32_Alternating: {
			float fiveTwelfthsWidth = 5.0f * width / 12.0f;
			float fiveTwelfthsHeight = 5.0f * height / 12.0f;
			int count;
			float innerWidth;
			float innerHeight;
			// Count and hub size for each type. For example, Star8_Alternating has 8 tips around a
			// hub a quarter of the box in each direction.
			if (shapetype == ShapeType.Star6_Alternating) {
				count = 6;
				innerWidth = width / 6.0f;
				innerHeight = height / 6.0f;
			} else if (shapetype == ShapeType.Star8_Alternating) {
				count = 8;
				innerWidth = width / 4.0f;
				innerHeight = height / 4.0f;
			} else if (shapetype == ShapeType.Star16_Alternating) {
				count = 16;
				innerWidth = width / 8.0f;
				innerHeight = height / 8.0f;
			} else if (shapetype == ShapeType.Star24_Alternating) {
				count = 24;
				innerWidth = width / 8.0f;
				innerHeight = height / 8.0f;
			} else if (shapetype == ShapeType.Star32_Alternating) {
				count = 32;
				innerWidth = width / 8.0f;
				innerHeight = height / 8.0f;
			} else {
				count = 4;
				innerWidth = width / 6.0f;
				innerHeight = height / 6.0f;
			}
			// The chained assignment makes outline and pts the same array, so filling outline
			// fills the array that is returned.
			PointF[] outline = pts = new PointF[count * 2];
			float radiusX = width / 2.0f;
			float radiusY = height / 2.0f;
			// Worked case, Star8_Alternating with width 100: the hub half-size is 25 and the outer
			// radius 50. Even k tips reach 50 from the centre, and odd k tips reach (50 - 25) / 2
			// + 25 = 37.5.
			for (int k = 0; k < count; k++) {
				float stepAngle = k * 2 * (float) Math.PI / count;
				outline[k * 2] = new PointF(x + radiusX + (float) Math.cos(stepAngle) * innerWidth,
						y + radiusY + (float) Math.sin(stepAngle) * innerHeight);
				// Each tip lies midway in angle between hub vertex k and hub vertex k + 1, that
				// is, pi/count past stepAngle.
				float tipAngle = (float) Math.PI / count + stepAngle;
				// every other tip reaches only halfway between inner and outer radius
				outline[k * 2 + 1] = new PointF(x + radiusX
						+ (k % 2 == 0 ? radiusX : (radiusX - innerWidth) / 2.0f + innerWidth) * (float) Math.cos(tipAngle),
						y + radiusY + (k % 2 == 0 ? radiusY : (radiusY - innerHeight) / 2.0f + innerHeight) * (float) Math.sin(tipAngle));
			}
			break;
		}
		// Regular stars: count tips on the ellipse touching the box, alternating with count hub
		// vertices on a smaller ellipse sized by the fraction chosen below.
		case Star3_1:
		case Star3_2:
		case Star4_1:
		case Star4_2:
		case Star5_2:
		case Star7_1:
		case Star7_2:
		case Star8:
		case Star16_1:
		case Star16_2:
		case Star24_1:
		case Star24_2:
		case Star32_1:
		case Star32_2: {
			float fiveTwelfthsWidth = 5.0f * width / 12.0f;
			float fiveTwelfthsHeight = 5.0f * height / 12.0f;
			int count;
			float innerWidth;
			float innerHeight;
			// Larger hub fractions give thicker, blunter stars. For example, Star24_1 uses
			// three-eighths of the box, while Star24_2 uses one eighth.
			if (shapetype == ShapeType.Star3_1) {
				count = 3;
				innerWidth = width / 6.0f;
				innerHeight = height / 6.0f;
			} else if (shapetype == ShapeType.Star3_2) {
				count = 3;
				innerWidth = width / 8.0f;
				innerHeight = height / 8.0f;
			} else if (shapetype == ShapeType.Star4_1) {
				count = 4;
				innerWidth = width / 4.0f;
				innerHeight = height / 4.0f;
			} else if (shapetype == ShapeType.Star4_2) {
				count = 4;
				innerWidth = width / 6.0f;
				innerHeight = height / 6.0f;
			} else if (shapetype == ShapeType.Star5_2) {
				count = 5;
				innerWidth = width / 4.0f;
				innerHeight = height / 4.0f;
			} else if (shapetype == ShapeType.Star7_1) {
				count = 7;
				innerWidth = width / 4.0f;
				innerHeight = height / 4.0f;
			} else if (shapetype == ShapeType.Star7_2) {
				count = 7;
				innerWidth = width / 5.0f;
				innerHeight = height / 5.0f;
			} else if (shapetype == ShapeType.Star8) {
				count = 8;
				innerWidth = width / 4.0f;
				innerHeight = height / 4.0f;
			} else if (shapetype == ShapeType.Star16_1) {
				count = 16;
				innerWidth = width / 3.0f;
				innerHeight = height / 3.0f;
			} else if (shapetype == ShapeType.Star16_2) {
				count = 16;
				innerWidth = width / 8.0f;
				innerHeight = height / 8.0f;
			} else if (shapetype == ShapeType.Star24_1) {
				count = 24;
				innerWidth = 3.0f * width / 8.0f;
				innerHeight = 3.0f * height / 8.0f;
			} else if (shapetype == ShapeType.Star24_2) {
				count = 24;
				innerWidth = width / 8.0f;
				innerHeight = height / 8.0f;
			} else if (shapetype == ShapeType.Star32_1) {
				count = 32;
				innerWidth = 2.0f * width / 5.0f;
				innerHeight = 2.0f * height / 5.0f;
			} else if (shapetype == ShapeType.Star32_2) {
				count = 32;
				innerWidth = width / 8.0f;
				innerHeight = height / 8.0f;
			} else {
				count = 3;
				innerWidth = width / 6.0f;
				innerHeight = height / 6.0f;
			}
			// Two vertices per tip, so Star5_2 gives 10 and Star32_1 gives 64.
			pts = new PointF[count * 2];
			float radiusX = width / 2.0f;
			float radiusY = height / 2.0f;
			// Worked case, Star5_2 in a 100 by 100 box: at k = 0 the hub vertex is (75,50), and
			// the tip at 36 degrees is (50 + 50 cos 36, 50 + 50 sin 36), about (90.45, 79.39).
			for (int k = 0; k < count; k++) {
				float stepAngle = k * 2 * (float) Math.PI / count;
				pts[k * 2] = new PointF(x + radiusX + (float) Math.cos(stepAngle) * innerWidth,
						y + radiusY + (float) Math.sin(stepAngle) * innerHeight);
				float tipAngle = stepAngle + (float) Math.PI / count;
				pts[k * 2 + 1] = new PointF(x + radiusX + (float) Math.cos(tipAngle) * radiusX,
						y + radiusY + (float) Math.sin(tipAngle) * radiusY);
			}
			break;
		}
		case Star5_1: {
			// 0.3141592653589793 rad = 18 degrees, 0.6283185307179586 rad = 36 degrees
			float radiusX = width / (2.0f * (float) Math.cos(0.3141592653589793));
			float radiusY = height / (2.0f * (float) Math.cos(0.3141592653589793));
			// With that radius, the side points sit offsetY above the centre, about 16.25 for the
			// 52.57 radius, and the bottom tips sit legX either side of the centre, about 30.90.
			float offsetX = (float) Math.sin(0.3141592653589793) * radiusX;
			float offsetY = (float) Math.sin(0.3141592653589793) * radiusY;
			float legX = radiusX * (float) Math.sin(0.6283185307179586);
			float legY = (float) Math.sin(0.6283185307179586) * radiusY;
			// one plus the golden ratio
			float ratio = 1.0f + (1.0f + (float) Math.sqrt(5.0)) / 2.0f;
			// Outer tips alternate with inner vertices scaled down by the ratio, about 2.618. In a
			// 100 by 100 box: top tip (50,0), inner point (61.80, 36.32), right tip (100, 36.32),
			// inner (69.10, 58.78), bottom tip (80.90, 100).
			pts = new PointF[] { new PointF(x + halfWidth, y),
					new PointF(x + halfWidth + legX / ratio, y + radiusY - offsetY),
					new PointF(x + width, y + radiusY - offsetY),
					new PointF(x + halfWidth + halfWidth / ratio, y + radiusY + offsetY / ratio),
					new PointF(x + halfWidth + legX, y + height),
					new PointF(x + halfWidth, y + radiusY + radiusY / ratio),
					new PointF(x + halfWidth - legX, y + height),
					new PointF(x + halfWidth - halfWidth / ratio, y + radiusY + offsetY / ratio),
					new PointF(x, y + radiusY - offsetY),
					new PointF(x + halfWidth - legX / ratio, y + radiusY - offsetY) };
			break;
		}
		case Star6: {
			// A six-pointed star on a grid of halves, thirds, quarters and sixths. Tips sit at the
			// top and bottom centres and at the four quarter-height corners, and inner points sit
			// at one-sixth and five-sixths width on the middle line.
			pts = new PointF[] { new PointF(x + halfWidth, y),
					new PointF(x + 2.0f * thirdWidth, y + quarterHeight),
					new PointF(x + width, y + quarterHeight),
					new PointF(x + 5.0f * width / 6.0f, y + halfHeight),
					new PointF(x + width, y + threeQuarterHeight),
					new PointF(x + 2.0f * thirdWidth, y + threeQuarterHeight),
					new PointF(x + halfWidth, y + height),
					new PointF(x + thirdWidth, y + threeQuarterHeight),
					new PointF(x, y + threeQuarterHeight),
					new PointF(x + width / 6.0f, y + halfHeight),
					new PointF(x, y + quarterHeight),
					new PointF(x + thirdWidth, y + quarterHeight) };
			break;
		}
		case Squares3: {
			PointF[] outline = new PointF[12];
			outline[3] = new PointF(x, y + height);
			outline[4] = new PointF(x, y + threeQuarterHeight);
			outline[5] = new PointF(x + width, y + threeQuarterHeight);
			outline[6] = new PointF(x + width, y + height);
			outline[7] = new PointF(x + threeQuarterWidth, y + height);
			outline[8] = new PointF(x + threeQuarterWidth, y);
			outline[9] = new PointF(x + width, y);
			outline[10] = new PointF(x + width, y + quarterHeight);
			outline[11] = new PointF(x, y + quarterHeight);
			break;
		}
		case TriangleBottom: {
			// The apex is at the top centre and the base runs along the bottom edge.
			pts = new PointF[] { new PointF(x, y + height),
					new PointF(x + halfWidth, y),
					new PointF(x + width, y + height) };
			break;
		}
		case TriangleLeft: {
			// The apex is at the right edge's middle and the base runs along the left edge.
			pts = new PointF[] { new PointF(x, y),
					new PointF(x + width, y + halfHeight),
					new PointF(x, y + height) };
			break;
		}
		case TriangleRight: {
			// The apex is at the left edge's middle and the base runs along the right edge.
			pts = new PointF[] { new PointF(x + width, y),
					new PointF(x + width, y + height),
					new PointF(x, y + halfHeight) };
			break;
		}
		case TriangleTop: {
			PointF[] outline = new PointF[3];
			outline[1] = new PointF(x + width, y);
			outline[2] = new PointF(x + halfWidth, y + height);
			break;
		}
		case Block1: {
			PointF[] outline = new PointF[6];
			outline[5] = new PointF(x, y + halfHeight);
			break;
		}
		case Block2: {
			PointF[] outline = new PointF[6];
			outline[5] = new PointF(x, y + height);
			break;
		}
		case Block3: {
			PointF[] outline = new PointF[6];
			outline[5] = new PointF(x, y + height);
			break;
		}
		case Block4: {
			PointF[] outline = new PointF[6];
			outline[5] = new PointF(x, y + height);
			break;
		}
		case Block5: {
			PointF[] outline = new PointF[8];
			outline[7] = new PointF(x, y + thirdHeight);
			break;
		}
		case Block6: {
			PointF[] outline = new PointF[8];
			outline[7] = new PointF(x, y + thirdHeight);
			break;
		}
		case Block7: {
			PointF[] outline = new PointF[6];
			outline[5] = new PointF(x, y + height);
			break;
		}
		case Block8: {
			PointF[] outline = new PointF[8];
			outline[7] = new PointF(x, y + thirdHeight * 2.0f);
			break;
		}
		case Block9: {
			PointF[] outline = new PointF[8];
			outline[7] = new PointF(x, y + height);
			break;
		}
		case Block10: {
			PointF[] outline = new PointF[12];
			outline[11] = new PointF(x, y + height);
			break;
		}
		// Any other type leaves pts as the empty array, which createPath turns into a null path.
		default:
			break;
		}

		// Rotates every vertex about the box centre by the given angle. Types that map onto
		// themselves at that angle, as judged by needsRotation, are skipped.
		if (needsRotation(shapetype, angle)) {
			center = new PointF(x + halfWidth, y + halfHeight);
			// Changes the PointF objects in place. Each call builds fresh points, so no other
			// caller's data is affected.
			for (int i = 0; i < pts.length; i++) {
				// Polar angle of the vertex about the centre plus the turn. Because y points down,
				// a positive angle turns clockwise on screen.
				float pointAngle = (float) (Math.atan2(pts[i].y - center.y, pts[i].x
						- center.x)
						+ angleRadian);
				// The true distance from the centre, so shapes turn rigidly rather than being
				// rescaled to the box. For example, ArrowRight in a 100 by 80 box turned 90
				// degrees moves its tip from (100,40) to (50,90), below the box.
				double r = Math.sqrt((pts[i].x - center.x)
						* (pts[i].x - center.x) + (pts[i].y - center.y)
						* (pts[i].y - center.y));

				pts[i].x = (float) (center.x + Math.cos(pointAngle) * r);
				pts[i].y = (float) (center.y + Math.sin(pointAngle) * r);
			}
		}

		// Hands back the same array the case built, after any rotation, or the empty default.
		return pts;
	}
}
