package com.valdario;

import android.graphics.Bitmap;

public class Elements
{
	Bitmap b;

	boolean kretanje = false;
	int ugao;
	int brzina;

	float x;
	float y;
	float startX;
	float startY;

	boolean randomNastavak;
	boolean bioNaEkranu;
	boolean startBioNaEkranu;

	boolean rotacijaF ;
	float rotacija;
	float startRotacija ;
	float brzinaRotacije ;
	boolean smerRotacijePozitivan ;

	boolean scaleF;
	float scale;
	float startScale;
	float brzinaScale;
	int scaleType ;
	boolean scaleTag;

	boolean alfaF;
	int alfa;
	int startAlfa;
	int brzinaAlfa;
	int alfaType ;
	boolean alfaTag;

	boolean vremenskaPromena;
	int brzinaVremenskePromene ;

	int vremenskiPeriod;

	public Elements(Bitmap tempBitMap)
	{
		b = tempBitMap;

		//kretanje
		kretanje = false;
		ugao = 0;
		brzina = 0;
		x = 0;
		y = 0;
		startX = 0;
		startY = 0;

		//random da li je resetovan ako se izgubi sa ekrana
		randomNastavak = false;

		//da li je objekat na ekranu kako bi se resetovao
		bioNaEkranu = true;

		//rotacija
		rotacijaF = false;
		rotacija = 0;
		startRotacija = 0;
		brzinaRotacije = 0;
		// brzinaRotacije was set to 0 just above and rotacijaF to false, so this branch never runs
		// here; the real conversion happens in rotacija().
		if (brzinaRotacije != 0 && rotacijaF == true)
			brzinaRotacije = 7200 / brzinaRotacije; //obrne se za 20 sekundi, a postavlja se radius u odnosu na koliko milisekundi se poziva jedna iteracija
		//1 je u smeru kazaljke
		smerRotacijePozitivan = true;


		//velicina
		scaleF = false;
		scale = 1;
		startScale = 1;
		brzinaScale = 0;
		if (brzinaScale != 0 && scaleF == true)
			brzinaScale = 20 / brzinaScale; //bude magnetuda = 2 za 10 sekundi, 
		//0 - uvek (n+1)
		//1 - ako je dosao do 1 onda moze x2 i onda 1
		scaleType = 0;

		//alfa
		alfaF = false;
		alfa = 255;
		startAlfa = 255;

		brzinaAlfa = 0;
		if (brzinaAlfa != 0 && alfaF == true)
			brzinaAlfa = 5100 / brzinaAlfa;

		//0 - fadein per period
		//1 - fadeiOutUnlessVisit

		alfaType = 0;

		//vremenska promena
		vremenskaPromena = false;
		// vremenskaPromena is false at this point, so the other effects stay as initialised; the
		// same reset in vremenskaPromena() is the one that takes effect.
		if (vremenskaPromena == true)
		{
			kretanje = false;
			scaleF = false;
			rotacijaF = false;
			alfaF = false;
		}

		brzinaVremenskePromene = 0;
		vremenskiPeriod = 0;

	}

	public void kretanje(boolean kretanje, int ugao, int brzina, float _x, float _y, boolean ekran)
	{
		this.kretanje = kretanje;
		this.ugao = ugao;
		this.brzina = brzina;
		x = _x;
		y = _y;
		startX = x;
		startY = y;
		bioNaEkranu = ekran;
		startBioNaEkranu = ekran;
	}

	public void randomNastavak(boolean randomNastavak)
	{
		this.randomNastavak = randomNastavak;
	}

	public void rotacija(boolean rotacijaF, float br, float pocetnaRotacija, boolean smer)
	{
		this.rotacijaF = rotacijaF;
		rotacija = pocetnaRotacija;
		startRotacija = pocetnaRotacija;

		// A zero br is skipped to avoid dividing by zero, and brzinaRotacije then keeps its
		// previous value. Example: br = 360 gives 7200 / 360 = 20.
		if (br != 0 && this.rotacijaF == true)
			brzinaRotacije = 7200 / br; //obrne se za 20 sekundi

		smerRotacijePozitivan = smer;

	}


	public void scale(boolean scaleF, int br, float pocetniScale, int sType)
	{
		this.scaleF = scaleF;
		scale = pocetniScale;
		startScale = pocetniScale;

		// Float division keeps the fraction: br = 40 gives 0.5, where integer division would give
		// 0.
		if (br != 0 && this.scaleF == true)
			brzinaScale = 20.0f / br; //bude magnetuda = 2 za 10 sekundi, 

		scaleType = sType;
	}

	public void alfa(boolean alfaF, int br, int pocetnaAlfa, int alType)
	{
		this.alfaF = alfaF;
		alfa = pocetnaAlfa;
		startAlfa = pocetnaAlfa;

		// Integer division scales the step to the starting alpha: startAlfa 255 and br 100 give
		// 5100 / 100 = 51; br above 5100 truncates to 0.
		if (br != 0 && this.alfaF == true)
			brzinaAlfa = (startAlfa * 20) / br;

		// A step of 0 is raised to 1 so the alpha still changes each iteration, even when alfaF is
		// false or br is 0.
		if (brzinaAlfa == 0)
			brzinaAlfa = 1;

		//0 - fadein per period
		//1 - fadeiOutUnlessVisit

		alfaType = alType;
	}

	public void vremenskaPromena(boolean vP, int br)
	{
		vremenskaPromena = vP;

		// Enabling vremenskaPromena switches off movement, scale, rotation and alpha, so it must
		// be called after those setters to have this effect.
		if (vremenskaPromena == true)
		{
			kretanje = false;
			scaleF = false;
			rotacijaF = false;
			alfaF = false;
		}

		brzinaVremenskePromene = br;
		vremenskiPeriod = br;
	}
}
