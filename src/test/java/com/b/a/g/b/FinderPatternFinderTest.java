/*
 * Encodes a small QR code with the library's writer and checks that FinderPatternFinder finds its
 * three finder patterns at the expected pixel centres, reports points through the callback it is
 * given, and throws NotFoundException on an empty matrix.
 */
package com.b.a.g.b;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.NotFoundException;
import com.google.zxing.ResultPoint;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

public class FinderPatternFinderTest {

	@Test
	public void findsTheThreeFinderPatternsOfAQrCode() throws Exception {
		// version 1 (21 modules) plus a 4-module quiet zone, 4 px a module: centres 3.5 modules in
		BitMatrix code = new QRCodeWriter().encode("chezaiyi", BarcodeFormat.QR_CODE, 116, 116);
		List<ResultPoint> reported = new ArrayList<ResultPoint>();
		FinderPatternInfo found = new FinderPatternFinder(code, reported::add).find(null);
		// 116 px over 29 modules (21 + 2 × 4) is 4 px a module; the near centres lie 4 + 3.5 = 7.5
		// modules in, 30 px, and the far ones 4 + 21 − 3.5 = 21.5 modules in, 86 px.
		assertAt(found.topLeft, 30, 30);
		assertAt(found.topRight, 86, 30);
		assertAt(found.bottomLeft, 30, 86);
		assertEquals(4f, found.topLeft.getEstimatedModuleSize(), 0.5f);
		assertTrue(reported.size() >= 3);
		try {
			// A new BitMatrix has every bit clear, and null is passed as the point callback here.
			new FinderPatternFinder(new BitMatrix(116, 116), null).find(null);
			fail("a blank image has no finder patterns");
		} catch (NotFoundException expected) {
		}
	}

	private static void assertAt(ResultPoint point, float x, float y) {
		assertEquals(x, point.getX(), 1f);
		assertEquals(y, point.getY(), 1f);
	}
}
